package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

import client.InternalAdError;

/**
 * Relays each event to the listener; while there is none every event is dropped.
 */
public final class FullScreenContentCallbackRelay extends IFullScreenContentCallbackStub {
    private FullScreenContentCallback listener = null;

    /** The listener each event goes to from now on. */
    public final void setListener(FullScreenContentCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        FullScreenContentCallback listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void onAdImpression() {
        FullScreenContentCallback listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        FullScreenContentCallback listener = this.listener;
        if (listener != null) {
            listener.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        FullScreenContentCallback listener = this.listener;
        if (listener != null) {
            listener.onAdShowedFullScreenContent();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(InternalAdError error) {
        FullScreenContentCallback listener = this.listener;
        if (listener != null) {
            listener.onAdFailedToShowFullScreenContent(error.toErrorInfo());
        }
    }
}
