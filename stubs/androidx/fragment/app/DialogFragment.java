// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment), built on the platform
// android.app.DialogFragment. The obfuscated names used by app.fenrotor.ErrorDialogFragment are kept:
// N1 = setShowsDialog, t = getContext, P1 = show.
package androidx.fragment.app;

import android.content.Context;

@SuppressWarnings("deprecation")
public class DialogFragment extends android.app.DialogFragment {

    public void N1(boolean showsDialog) {
        setShowsDialog(showsDialog);
    }

    public Context t() {
        return getContext();
    }

    public void P1(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }
}
