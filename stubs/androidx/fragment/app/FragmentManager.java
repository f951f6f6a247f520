// Stand-in for androidx.fragment.app.FragmentManager (androidx.fragment): carries the platform fragment
// manager that DialogFragment.show adds the dialog to.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentManager {

    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
