/*
 * Provides SignatureVerifier's fixed comparison array: two Unknown entries in this order, each
 * hashing a 25-byte array and returning null from getSignatureBytes.
 */
package app.fenrotor;

/**
 * The certificates SignatureVerifier knows: the release one first, then the debug one. The library ships
 * them encoded and they are not part of this source, so each entry here holds no certificate and no
 * package matches it.
 */
final class KnownSignatures {
    static final SignatureHolder[] SIGNATURES = {new Unknown(), new Unknown()};

    private static final class Unknown extends SignatureHolder {
        Unknown() {
            super(new byte[25]);
        }

        @Override
        byte[] getSignatureBytes() {
            return null;
        }
    }
}
