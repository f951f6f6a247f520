package dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * An overlay drawn over the page. show(parent) puts it on top of the activity's content frame
 * that holds parent (or into parent itself, see showsInParent); hide() removes it. While it is
 * shown it holds the focus, so the back key closes it first, unless it is not cancelable.
 */
public class DialogBase {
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
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
                    return super.dispatchKeyEvent(event);
                if (cancelable && event.getAction() == KeyEvent.ACTION_UP)
                    hide();
                return true;
            }
        };
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Touches on the dialog never reach the page below it.
        dialogView.setClickable(true);
        dialogView.setFocusableInTouchMode(true);
    }

    public void show(View parent) {
        if (isShowing())
            return;
        ViewGroup host = null;
        if (showsInParent && parent instanceof ViewGroup) {
            host = (ViewGroup) parent;
        } else {
            View root = parent.getRootView();
            host = root.findViewById(android.R.id.content);
            if (host == null)
                host = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) parent;
        }
        host.addView(dialogView);
        dialogView.requestFocus();
        if (callback != null)
            callback.onVisibilityChanged(this, true);
    }

    public void hide() {
        if (!isShowing())
            return;
        ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        if (callback != null)
            callback.onVisibilityChanged(this, false);
    }

    public boolean isShowing() {
        return dialogView.getParent() != null;
    }

    public void setCancelable(boolean value) {
        cancelable = value;
    }

    protected boolean isCancelable() {
        return cancelable;
    }

    public void setVisibilityChangedListener(DialogCallback callback) {
        this.callback = callback;
    }
}
