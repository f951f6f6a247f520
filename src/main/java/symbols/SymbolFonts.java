package symbols;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface that draws {@link Symbol} glyphs. The glyphs are plain Unicode characters, so the
 * system typeface draws them.
 */
public final class SymbolFonts {

    private SymbolFonts() {
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
