// Stand-in for the Google Mobile Ads SDK's mapper from a throwable to an error code and message. This
// plain stand-in knows no ad-specific failures: every throwable is an internal error (code 0).
package com.google.android.gms.internal.ads;

import client.ErrorDetails;

public final class ErrorDetailsMapper {

    public static ErrorDetails fromThrowable(Throwable throwable) {
        return new ErrorDetails(0, "Internal error.");
    }
}
