// Stand-in for the Stub of com.google.android.gms.internal.ads.IShouldDelayBannerRenderingListener:
// asInterface gives the local listener behind a binder, or else a handle that gives the binder back.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class ShouldDelayBannerRenderingListenerStub {

    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IShouldDelayBannerRenderingListener";

    public static IShouldDelayBannerRenderingListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IShouldDelayBannerRenderingListener ? (IShouldDelayBannerRenderingListener) local : () -> binder;
    }
}
