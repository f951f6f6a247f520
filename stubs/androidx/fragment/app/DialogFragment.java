// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment), built on the platform
// android.app.DialogFragment, which has setShowsDialog and getContext; show takes the androidx
// FragmentManager.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }
}
