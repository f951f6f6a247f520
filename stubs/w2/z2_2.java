// Stand-in for the obfuscated internal error parcel of the Google Mobile Ads SDK: c converts it to the
// public ad error.
package w2;

import ads.error.AdErrorInfo;

public interface z2_2 {

    AdErrorInfo c();
}
