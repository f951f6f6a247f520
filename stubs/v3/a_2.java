// Stand-in for the obfuscated com.google.android.gms.dynamic.IObjectWrapper (play-services-basement) and
// its Stub a_3: l0 = asInterface, which gives the local wrapper behind a binder, or else a handle on it.
package v3;

import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    final class a_3 {
        private a_3() {
        }

        public static a_2 l0(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return local instanceof a_2 ? (a_2) local : () -> binder;
        }
    }
}
