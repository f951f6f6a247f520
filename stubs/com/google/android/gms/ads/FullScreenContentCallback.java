// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK).
// Each event does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

import ads.error.AdErrorInfo;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdErrorInfo error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
