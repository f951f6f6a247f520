// Stand-in for the Google Mobile Ads SDK's IInstreamAd binder interface, as o00 calls it.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface p00 extends IInterface {

    IInterface b();

    IInterface d();

    void h();

    void r3(IObjectWrapper wrapper, s00 callback);

    void zze(IObjectWrapper wrapper);
}
