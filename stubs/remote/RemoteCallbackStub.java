// Stand-in for the Stub of the Google Mobile Ads SDK's app-event listener binder interface: asInterface
// returns the local listener behind a binder, or else a handle that gives the binder back.
package remote;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteCallbackStub {

    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IAppEventListener";

    public static RemoteCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Unlike the SDK proxy, this handle only returns the binder.
        return local instanceof RemoteCallback ? (RemoteCallback) local : () -> binder;
    }
}
