// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): initialize(context).
// This stand-in serves no ads: initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
