/*
 * Builds a wide, raised message box in the constructor and lets callers set its texts, buttons and
 * busy state before or while it is shown. From top to bottom the box holds the content layout
 * (title, message and any added views), a hidden progress spinner and a row of two buttons. Both
 * buttons share one click path: it hides the dialog, then passes the chosen result to the confirm
 * listener. create and showMessage wrap this for a plain notice with only OK.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import symbols.IconButton2;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * A box with a title, a message and an OK and a Cancel button over the dimmed page. Either
 * button closes it and tells the confirm listener which one was chosen. Callers may append their
 * own views to getContentLayout(), below the message.
 */
public class MessageDialog extends DialogBase {
    public enum ConfirmResult { OK, CANCEL }

    public interface ConfirmListener {
        void onConfirm(MessageDialog dialog, ConfirmResult result);
    }

    /**
     * The spinner and buttons are added to the box after this layout, so views a caller appends
     * here stay between the message and the buttons.
     */
    private final LinearLayout contentLayout;
    private final TextView titleView;
    private final TextView messageView;
    private final ProgressBar busyView;
    private final IconButton2 positiveButton;
    private final IconButton2 negativeButton;
    private ConfirmListener listener;

    public MessageDialog(Context context) {
        super(context);
        LinearLayout box = createColumn();
        // Elevation of 10 dp makes the box cast a shadow over the dimmed page.
        box.setElevation(DimenUtils.dpToPx(context, 10));
        addBox(box, AppSettings.getThemeColor(), true);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        box.addView(contentLayout);
        titleView = addText(22);
        messageView = addText(17);

        busyView = new ProgressBar(context);
        busyView.setIndeterminate(true);
        busyView.setVisibility(View.GONE);
        // Starts GONE so it takes no space until setBusy(true).
        box.addView(busyView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(buttons);
        positiveButton = addButton(buttons, "OK", ConfirmResult.OK);
        negativeButton = addButton(buttons, "Cancel", ConfirmResult.CANCEL);
    }

    /**
     * Each text is appended to contentLayout, so the order of calls sets the order on screen:
     * title first, then message.
     */
    private TextView addText(int size) {
        int p = DimenUtils.dpToPx(context, 5);
        TextView view = new TextView(context);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setPadding(p, p, p, p);
        contentLayout.addView(view);
        return view;
    }

    private IconButton2 addButton(LinearLayout row, String text, final ConfirmResult result) {
        int p = DimenUtils.dpToPx(context, 5);
        // Width 0 with weight 1 splits the row evenly between the buttons; when Cancel is GONE, OK
        // takes the whole row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(p, p, p, p);
        IconButton2 button = new IconButton2(context);
        button.setText(text);
        button.setBackColor(Color.WHITE);
        button.setFontColor(AppSettings.getThemeColor());
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the listener runs, so the listener may show this or another dialog
                // straight away.
                hide();
                if (listener != null)
                    listener.onConfirm(MessageDialog.this, result);
            }
        });
        row.addView(button);
        return button;
    }

    /** A dialog that only informs: it has no Cancel button. */
    public static MessageDialog create(Context context, String title, String message) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setCancelButtonVisible(false);
        return dialog;
    }

    /** Shows an informing dialog over the page that holds anchor. */
    public static void showMessage(View anchor, String title, String message) {
        // The dialog is built with the anchor's context and placed over the page frame that holds
        // anchor.
        create(anchor.getContext(), title, message).show(anchor);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelButtonVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows a spinning progress indicator while work runs. */
    public void setBusy(boolean busy) {
        busyView.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /** Lays the dialog out again after its content changed. */
    public void refresh() {
        // requestLayout measures the content again after texts or views change, and invalidate
        // redraws the root.
        contentLayout.requestLayout();
        dialogView.invalidate();
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }
}
