// Stand-in for an obfuscated Google Mobile Ads SDK string helper: isNullOrEmpty.
package com.google.android.gms.internal.ads;

public final class Strings {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
