/*
 * Immutable once built, with the public final fields read directly and no getters.
 */
package ads.error;

/**
 * The public form of an ad error: its message and code.
 */
public final class AdErrorInfo {
    public final String message;
    public final int code;

    public AdErrorInfo(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
