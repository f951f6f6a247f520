/*
 * Base of the app's in-window dialogs: a full-size RelativeLayout root that is added to a host
 * view to show and removed to hide, with no separate window. Whether the dialog is showing is read
 * from whether the root has a parent, so repeated show or hide calls do nothing. Subclasses fill
 * the root, usually through createColumn and addBox. An optional DialogCallback hears each change.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import utils.DimenUtils;

/**
 * An overlay drawn over the page. show(parent) puts it on top of the activity's content frame
 * that holds parent (or into parent itself, see showsInParent); hide() removes it. While it is
 * shown it holds the focus, so the back key closes it first, unless it is not cancelable.
 */
public class DialogBase {
    /** The backdrop that dims the page under a floating box. */
    protected static final int DIM_COLOR = Color.argb(120, 0, 0, 0);

    /**
     * The context used for every view that the dialog and its subclasses build.
     */
    protected final Context context;
    /** The dialog's root view; subclasses fill it. */
    protected final RelativeLayout dialogView;
    /** True for a dialog that is placed into the given parent instead of over the whole page. */
    protected boolean showsInParent = false;
    private boolean cancelable = true;
    private DialogCallback callback;

    public DialogBase(Context context) {
        this.context = context;
        dialogView = new RelativeLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Other keys go on as normal. The back key is always consumed, so it never reaches
                // the page while the dialog has focus, even when the dialog is not cancelable.
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
                    return super.dispatchKeyEvent(event);
                // Closes on key release only, so one press (down then up) hides the dialog once.
                if (cancelable && event.getAction() == KeyEvent.ACTION_UP)
                    hide();
                return true;
            }
        };
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Touches on the dialog never reach the page below it.
        dialogView.setClickable(true);
        // Lets requestFocus in show succeed in touch mode, which the back-key handling above
        // depends on.
        dialogView.setFocusableInTouchMode(true);
    }

    public void show(View parent) {
        // A second show would add a view that already has a parent, which ViewGroup.addView
        // rejects.
        if (isShowing())
            return;
        // showsInParent is honoured only when parent is a ViewGroup; otherwise the dialog goes to
        // the page frame.
        ViewGroup host = showsInParent && parent instanceof ViewGroup ? (ViewGroup) parent : pageFrame(parent);
        host.addView(dialogView);
        // Taking focus routes key events, the back key included, to the dialog root.
        dialogView.requestFocus();
        if (callback != null)
            callback.onVisibilityChanged(this, true);
    }

    /** The activity's content frame that holds anchor, else its root view, else anchor itself. */
    static ViewGroup pageFrame(View anchor) {
        View root = anchor.getRootView();
        ViewGroup host = root.findViewById(android.R.id.content);
        if (host == null)
            host = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) anchor;
        return host;
    }

    public void hide() {
        // Hiding a dialog that is not showing does nothing and does not notify the callback.
        if (!isShowing())
            return;
        ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        if (callback != null)
            callback.onVisibilityChanged(this, false);
    }

    public boolean isShowing() {
        // dialogView gets a parent only in show, so this is true from show until hide.
        return dialogView.getParent() != null;
    }

    public void setCancelable(boolean value) {
        cancelable = value;
    }

    public void setVisibilityChangedListener(DialogCallback callback) {
        this.callback = callback;
    }

    /** A vertical layout padded by the box margin, to fill a box with. */
    protected LinearLayout createColumn() {
        int p = DimenUtils.dpToPx(context, 10);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(p, p, p, p);
        return column;
    }

    /**
     * Dims the page and puts box in its middle, on a rounded back of backColor. A wide box spans
     * the page but for a margin; any other one wraps its content.
     */
    protected void addBox(View box, int backColor, boolean wide) {
        int p = DimenUtils.dpToPx(context, 10);
        // addBox also turns the root's background to the dim colour, so any dialog with a box dims
        // the page.
        dialogView.setBackgroundColor(DIM_COLOR);
        GradientDrawable back = new GradientDrawable();
        back.setColor(backColor);
        back.setCornerRadius(p);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wide
                ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A wide box keeps twice the 10 dp padding, 20 dp, clear on every side; a narrow one has
        // no margin and sizes to its content.
        if (wide)
            params.setMargins(2 * p, 2 * p, 2 * p, 2 * p);
        box.setLayoutParams(params);
        box.setBackground(back);
        dialogView.addView(box);
    }
}
