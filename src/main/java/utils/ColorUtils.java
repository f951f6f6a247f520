/*
 * Adjusts packed ARGB colours: withAlpha replaces the top byte, while adjustBrightness scales each
 * RGB channel through channel and repacks the result with the alpha unchanged.
 */
package utils;

import android.graphics.Color;

public class ColorUtils {

    /** The same colour with the given alpha (0..255). */
    public static int withAlpha(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Moves the colour toward black (amount below 0) or toward white (amount above 0); amount
     * runs from -1 to 1 and alpha is kept.
     */
    public static int adjustBrightness(int color, float amount) {
        return Color.argb(Color.alpha(color), channel(Color.red(color), amount),
                channel(Color.green(color), amount), channel(Color.blue(color), amount));
    }

    /** A slightly darker variant for the pressed state. */
    public static int pressedVariant(int color) {
        return adjustBrightness(color, -0.15f);
    }

    private static int channel(int value, float amount) {
        // Darkening scales the value down and lightening closes the gap to 255: 200 at -0.15 gives
        // 170, and 100 at 0.5 gives 177.5, rounded to 178. The clamp covers amounts outside -1..1.
        float v = amount < 0 ? value * (1 + amount) : value + (255 - value) * amount;
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
