// Stand-in for the Google Mobile Ads SDK's internal error details (an error code and its message), as
// com.google.android.gms.internal.ads.ErrorDetailsMapper derives them from a throwable.
package client;

public final class ErrorDetails {
    public final int code;
    public final String message;

    public ErrorDetails(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
