/*
 * Supplies signature bytes on demand from the subclass's computeBytes, caching them weakly so
 * repeated calls reuse one array until it is collected.
 */
package app.fenrotor;

import java.lang.ref.WeakReference;

abstract class LazyBytesSignature extends SignatureHolder {
    /**
     * Shared empty reference whose get() returns null, so the first call always computes.
     */
    private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    private WeakReference<byte[]> cachedBytes;

    LazyBytesSignature(byte[] bytes) {
        super(bytes);
        this.cachedBytes = EMPTY_REF;
    }

    // Held weakly so the bytes are recomputed once collected.
    @Override
    final byte[] getSignatureBytes() {
        byte[] bytes;
        // Check and store happen under one lock, so concurrent callers on a cache miss share a
        // single computed array.
        synchronized(this) {
            bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = this.computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
        }

        return bytes;
    }

    protected abstract byte[] computeBytes();
}
