// Stand-in for the Google Mobile Ads SDK's full-screen content callback stub base: the five events that
// com.google.android.gms.internal.ads.ll relays.
package com.google.android.gms.internal.ads;

import w2.z2_2;

public abstract class ul extends kj {

    public ul() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void e();

    public abstract void x0(z2_2 error);
}
