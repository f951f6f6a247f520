// Stand-in for the Stub of com.google.android.gms.internal.ads.nw: G5 = asInterface, which gives the
// local nw behind a binder, or else a handle that gives the binder back.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class mw {

    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IShouldDelayBannerRenderingListener";

    public static nw G5(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof nw ? (nw) local : () -> binder;
    }
}
