// Stand-in for the Google Mobile Ads SDK's full-screen content callback stub base: the five events that
// com.google.android.gms.internal.ads.FullScreenContentCallbackRelay relays.
package com.google.android.gms.internal.ads;

import client.InternalAdError;

public abstract class IFullScreenContentCallbackStub extends BinderStub {

    public IFullScreenContentCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }

    public abstract void onAdClicked();

    public abstract void onAdImpression();

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdShowedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(InternalAdError error);
}
