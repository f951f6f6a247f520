/*
 * Checks whether a package's signing certificate matches one of a set of known signatures.
 * matchSignature accepts only packages with exactly one signature, wraps it in SignatureBytes and
 * returns the first known holder that equals it. isSignedBy builds on it: release mode checks only
 * the first known signature, debug mode checks them all. getInstance lazily creates one shared
 * instance and runs SecurityInitializer just before that first construction.
 */
package app.fenrotor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import javax.annotation.Nullable;

import utils.NullChecks;

public class SignatureVerifier {
    @Nullable
    private static SignatureVerifier instance;
    private final Context appContext;

    public SignatureVerifier(Context context) {
        // Keeps the application context, so the shared instance does not hold the caller's own
        // context.
        this.appContext = context.getApplicationContext();
    }

    public static SignatureVerifier getInstance(Context context) {
        NullChecks.checkNotNull(context);
        // The class lock makes initialization and construction happen once even with concurrent
        // first calls.
        synchronized (SignatureVerifier.class) {
            if (instance == null) {
                SecurityInitializer.initialize(context);
                instance = new SignatureVerifier(context);
            }
        }
        return instance;
    }

    @Nullable
    final static SignatureHolder matchSignature(PackageInfo packageInfo, SignatureHolder... knownSignatures) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        } else {
            // Zero signatures also land here; only a single signature is ever matched.
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            } else {
                SignatureBytes signatureBytes = new SignatureBytes(packageInfo.signatures[0].toByteArray());

                for (int i = 0; i < knownSignatures.length; i++) {
                    if (knownSignatures[i].equals(signatureBytes)) {
                        return knownSignatures[i];
                    }
                }

                return null;
            }
        }
    }

    public final static boolean isSignedBy(PackageInfo packageInfo, boolean isDebug) {
        if (packageInfo != null && packageInfo.signatures != null) {
            // Release mode accepts only the first known signature; debug mode accepts any of them.
            SignatureHolder signature = !isDebug ? matchSignature(packageInfo, KnownSignatures.SIGNATURES[0]) :
                    matchSignature(packageInfo, KnownSignatures.SIGNATURES);
            return signature != null;
        } else {
            return false;
        }
    }

}
