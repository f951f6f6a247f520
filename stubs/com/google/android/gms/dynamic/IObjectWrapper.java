// Stand-in for com.google.android.gms.dynamic.IObjectWrapper (play-services-basement) and its Stub:
// asInterface gives the local wrapper behind a binder, or else a handle on it.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    final class Stub {
        private Stub() {
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : () -> binder;
        }
    }
}
