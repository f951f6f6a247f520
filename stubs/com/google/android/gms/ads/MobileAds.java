// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): a(context) is initialize(context).
// This stand-in serves no ads: initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void a(Context context) {
    }
}
