// Stand-in for androidx.core.app.ActivityCompat (androidx.core): the two runtime-permission calls,
// passed to the platform Activity (API 23+; the callers check the SDK level first).
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * No PermissionCompatDelegate is consulted here, unlike androidx.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
