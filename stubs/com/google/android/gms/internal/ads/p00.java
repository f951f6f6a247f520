// Stand-in for the Google Mobile Ads SDK's IInstreamAd binder interface, as o00 calls it.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import v3.a_2;

public interface p00 extends IInterface {

    IInterface b();

    IInterface d();

    void h();

    void r3(a_2 wrapper, s00 callback);

    void zze(a_2 wrapper);
}
