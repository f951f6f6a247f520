// Stand-in for the Google Mobile Ads SDK's signal (query info) generator that app.ads.AdLoadTask runs.
// This stand-in serves no ads: generate(callback) generates nothing and calls nothing back.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adconfig.AdRequest;
import app.ads.AdCallback;

public final class QueryInfoGenerator {

    public QueryInfoGenerator(Context context, AdRequest request, String value) {
    }

    public void generate(AdCallback callback) {
    }
}
