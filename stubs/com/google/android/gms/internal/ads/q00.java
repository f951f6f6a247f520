// Stand-in for the proxy of the Google Mobile Ads SDK's IInstreamAdCallback: it holds the remote binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class q00 implements s00 {
    private final IBinder remote;

    public q00(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
