// Stand-in for the obfuscated com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK):
// a = clicked, b = dismissed, c = failed to show (with the error), d = impression, e = showed.
// Each does nothing unless a subclass overrides it.
package o2;

import ads.error.AdErrorInfo;

public abstract class l_2 {

    public void a() {
    }

    public void b() {
    }

    public void c(AdErrorInfo error) {
    }

    public void d() {
    }

    public void e() {
    }
}
