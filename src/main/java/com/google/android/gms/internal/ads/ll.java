package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import w2.z2_2;

/**
 * Relays each event to the listener in e; while e is null every event is dropped.
 */
public final class ll extends ul {
    private FullScreenContentCallback e = null;

    /** The listener each event goes to from now on. */
    public final void setListener(FullScreenContentCallback listener) {
        this.e = listener;
    }

    @Override
    public final void b() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        FullScreenContentCallback listener = this.e;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void c() {
        FullScreenContentCallback listener = this.e;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void d() {
        FullScreenContentCallback listener = this.e;
        if (listener != null) {
            listener.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public final void e() {
        FullScreenContentCallback listener = this.e;
        if (listener != null) {
            listener.onAdShowedFullScreenContent();
        }
    }

    @Override
    public final void x0(z2_2 error) {
        FullScreenContentCallback listener = this.e;
        if (listener != null) {
            listener.onAdFailedToShowFullScreenContent(error.c());
        }
    }
}
