/*
 * Holds a full signature byte array, handing the parent only its first 25 bytes while
 * getSignatureBytes returns the whole array.
 */
package app.fenrotor;

import java.util.Arrays;

final class SignatureBytes extends SignatureHolder {
    private final byte[] signatureBytes;

    SignatureBytes(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.signatureBytes = bytes;
    }

    @Override
    final byte[] getSignatureBytes() {
        return this.signatureBytes;
    }
}
