// Stand-in for the Google Mobile Ads SDK's IInstreamAd binder interface, as InstreamAdStub calls it.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IInstreamAd extends IInterface {

    IInterface b();

    IInterface d();

    void h();

    void r3(IObjectWrapper wrapper, IInstreamAdCallback callback);

    void zze(IObjectWrapper wrapper);
}
