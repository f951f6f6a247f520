package com.google.android.gms.internal.ads;

import o2.l_2;
import w2.z2_2;

/**
 * Relays each event to the listener in e; while e is null every event is dropped.
 */
public final class ll extends ul {
    private l_2 e = null;

    /** The listener each event goes to from now on. */
    public final void setListener(l_2 listener) {
        this.e = listener;
    }

    @Override
    public final void b() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        l_2 listener = this.e;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public final void c() {
        l_2 listener = this.e;
        if (listener != null) {
            listener.d();
        }
    }

    @Override
    public final void d() {
        l_2 listener = this.e;
        if (listener != null) {
            listener.b();
        }
    }

    @Override
    public final void e() {
        l_2 listener = this.e;
        if (listener != null) {
            listener.e();
        }
    }

    @Override
    public final void x0(z2_2 error) {
        l_2 listener = this.e;
        if (listener != null) {
            listener.c(error.c());
        }
    }
}
