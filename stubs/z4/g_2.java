// Stand-in for the obfuscated kotlin.jvm.internal.Intrinsics (Kotlin stdlib):
// e = checkNotNullParameter, d = checkNotNullExpressionValue.
package z4;

public final class g_2 {

    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
