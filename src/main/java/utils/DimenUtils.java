/*
 * Scales dp by the display density and rounds to whole pixels; at density 2, 10.3 dp gives 21.
 */
package utils;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
