// Stand-in for the obfuscated androidx.core.content.ContextCompat used by contract.RequestMultiplePermissions:
// a(context, permission) is checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
