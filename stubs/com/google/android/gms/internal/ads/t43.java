// Stand-in for an obfuscated Google Mobile Ads SDK string helper: d = isNullOrEmpty.
package com.google.android.gms.internal.ads;

public final class t43 {

    public static boolean d(String value) {
        return value == null || value.isEmpty();
    }
}
