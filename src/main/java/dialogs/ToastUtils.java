/*
 * Builds a rounded, dark, horizontal note with an optional symbol glyph and a message, adds it to
 * the page frame that holds the anchor, and removes it after a delay. Nothing is kept between
 * calls, so several notes can be on screen at once, drawn over each other in the same place.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import symbols.Symbol;
import symbols.SymbolFonts;
import utils.DimenUtils;

/**
 * A short note near the bottom of the page that holds the anchor, with an optional glyph. It
 * goes away by itself after its duration.
 */
public class ToastUtils {
    /**
     * Milliseconds a note stays when no duration is given.
     */
    private static final int DEFAULT_DURATION = 2000;

    public static void showToast(View anchor, String text) {
        showToast(anchor, text, null, DEFAULT_DURATION);
    }

    public static void showToast(View anchor, String text, Symbol symbol) {
        showToast(anchor, text, symbol, DEFAULT_DURATION);
    }

    public static void showToast(View anchor, String text, Symbol symbol, int durationMs) {
        Context context = anchor.getContext();
        int p = DimenUtils.dpToPx(context, 10);

        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.argb(230, 50, 50, 50));
        back.setCornerRadius(p);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With p the pixel size of 10 dp, the note keeps 20 dp clear at the sides and 80 dp above
        // the bottom edge.
        params.setMargins(2 * p, 2 * p, 2 * p, 8 * p);
        final LinearLayout toast = new LinearLayout(context);
        toast.setOrientation(LinearLayout.HORIZONTAL);
        toast.setGravity(Gravity.CENTER_VERTICAL);
        toast.setBackground(back);
        toast.setPadding(p, p, p, p);
        toast.setLayoutParams(params);
        toast.setElevation(p);

        // A null symbol leaves only the message; the glyph's right padding separates the glyph
        // from the text.
        if (symbol != null) {
            TextView glyph = new TextView(context);
            glyph.setTypeface(SymbolFonts.getTypeface(context));
            glyph.setText(symbol.text);
            glyph.setTextSize(20);
            glyph.setTextColor(Color.WHITE);
            glyph.setPadding(0, 0, p, 0);
            toast.addView(glyph);
        }
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextSize(16);
        message.setTextColor(Color.WHITE);
        toast.addView(message);

        // Uses the same host lookup as the dialogs, so the note appears over the whole page rather
        // than inside anchor.
        final ViewGroup parent = DialogBase.pageFrame(anchor);
        parent.addView(toast);
        // The removal is posted on the note itself and uses the frame captured above, so each note
        // removes only itself after durationMs.
        toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(toast);
            }
        }, durationMs);
    }
}
