// Stand-in for the proxy of the Google Mobile Ads SDK's IInstreamAdCallback: it holds the remote binder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class InstreamAdCallbackProxy implements IInstreamAdCallback {
    private final IBinder remote;

    public InstreamAdCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
