/*
 * Checks SignatureVerifier against PackageInfo objects built from chosen certificate bytes.
 * matchSignature takes a package and any number of SignatureHolder candidates and returns the one
 * that matches, or null if none does. isSignedBy checks a package against the release or the debug
 * certificate, depending on its flag.
 */
package app.fenrotor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static testing.AppTestSupport.reset;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Wraps each byte array in a Signature in the given order, so one package can carry several
     * certificates.
     */
    private static PackageInfo signedWith(byte[]... certificates) {
        PackageInfo info = new PackageInfo();
        info.signatures = Arrays.stream(certificates).map(Signature::new).toArray(Signature[]::new);
        return info;
    }

    @Test
    public void acceptsAKnownSignatureAndRefusesAnother() {
        byte[] known = new byte[40];
        byte[] other = new byte[40];
        Arrays.fill(known, (byte) 7);
        Arrays.fill(other, (byte) 7);
        other[30] = 8; // same first 25 bytes, different certificate
        SignatureHolder holder = new SignatureBytes(known.clone());

        // Of the holders given, only the one built from a copy of known is returned, and it is the
        // same instance that was passed in.
        assertSame(holder, SignatureVerifier.matchSignature(signedWith(known), new SignatureBytes(new byte[40]), holder));
        assertNull(SignatureVerifier.matchSignature(signedWith(other), holder));
        // Two certificates yield null even though both equal the holder's bytes.
        assertNull(SignatureVerifier.matchSignature(signedWith(known, known), holder));
        // this build knows no certificate, so no package passes the release or debug check
        assertFalse(SignatureVerifier.isSignedBy(signedWith(known), false));
        assertFalse(SignatureVerifier.isSignedBy(signedWith(known), true));
    }
}
