/*
 * Subclasses pass the first 25 bytes to the constructor, which hashes them once, and supply the
 * full bytes through getSignatureBytes. equals rejects a differing hash first and only then
 * compares the full bytes with Arrays.equals.
 */
package app.fenrotor;

import java.util.Arrays;

/**
 * A certificate to compare: hashed by its first 25 bytes, equal to another holder with the same hash and
 * the same full bytes.
 */
abstract class SignatureHolder {
    private final int hash;

    SignatureHolder(byte[] first25) {
        this.hash = Arrays.hashCode(first25);
    }

    abstract byte[] getSignatureBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SignatureHolder) || other.hashCode() != hash) {
            return false;
        }
        return Arrays.equals(getSignatureBytes(), ((SignatureHolder) other).getSignatureBytes());
    }
}
