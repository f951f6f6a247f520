// Stand-in for the obfuscated kotlin.ranges.RangesKt (Kotlin stdlib): a = coerceAtLeast.
package c5;

public final class d_2 {

    public static int a(int value, int minimum) {
        return Math.max(value, minimum);
    }
}
