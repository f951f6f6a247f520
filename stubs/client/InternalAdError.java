// Stand-in for the obfuscated internal error parcel of the Google Mobile Ads SDK: toErrorInfo converts it
// to the public ad error.
package client;

import ads.error.AdErrorInfo;

public interface InternalAdError {

    AdErrorInfo toErrorInfo();
}
