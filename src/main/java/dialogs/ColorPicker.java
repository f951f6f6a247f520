/*
 * Shows a grid of colour swatches in a centred box and reports the tapped colour to one listener.
 * The constructor builds the empty box once. Each show call clears the box and rebuilds the
 * swatches so the ring marks the colour passed in, then shows the dialog. Subclasses can supply
 * their own colours, box colour, shape and margin.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * A box of colour swatches over the dimmed page. The current colour is ringed; tapping a swatch
 * reports its colour and closes the box.
 */
public class ColorPicker extends DialogBase {
    /**
     * Sixteen colours, so the default picker shows four full rows of four.
     */
    private static final int[] COLORS = {
            Color.rgb(255, 255, 255), Color.rgb(189, 189, 189), Color.rgb(97, 97, 97), Color.rgb(0, 0, 0),
            Color.rgb(55, 66, 71), Color.rgb(33, 150, 243), Color.rgb(0, 121, 107), Color.rgb(76, 175, 80),
            Color.rgb(255, 235, 59), Color.rgb(255, 152, 0), Color.rgb(244, 67, 54), Color.rgb(233, 30, 99),
            Color.rgb(156, 39, 176), Color.rgb(63, 81, 181), Color.rgb(121, 85, 72), Color.rgb(0, 188, 212)};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int[] colors;
    private final boolean round;
    private final int margin;
    private final LinearLayout box;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context) {
        // Default: the palette above, on the theme colour, with square swatches that have rounded
        // corners and 4 dp margins.
        this(context, COLORS, AppSettings.getThemeColor(), false, 4);
    }

    /**
     * Swatches of the given colours, four a row, in a box of backColor: round ones, or squares
     * with rounded corners. marginDp is the space around each swatch and the width of its ring.
     */
    protected ColorPicker(Context context, int[] colors, int backColor, boolean round, int marginDp) {
        super(context);
        this.colors = colors;
        this.round = round;
        margin = DimenUtils.dpToPx(context, marginDp);
        box = createColumn();
        addBox(box, backColor, false);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup parent, int currentColor) {
        show(parent, currentColor, Color.WHITE);
    }

    /** Shows the swatches with the current colour ringed in ringColor. */
    protected void show(ViewGroup parent, int currentColor, int ringColor) {
        // Each swatch is 48 dp square, with the margin added on each side.
        int size = DimenUtils.dpToPx(context, 48);
        // Clears the swatches of an earlier show so each call starts from an empty grid; with an
        // empty colour array the box stays empty.
        box.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            // A new row starts at indexes 0, 4, 8 and so on. Index 0 always comes first, so row is
            // set before any swatch is added; with 6 colours, the rows hold 4 and 2.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                box.addView(row);
            }
            final int color = colors[i];
            GradientDrawable swatch = new GradientDrawable();
            if (round)
                swatch.setShape(GradientDrawable.OVAL);
            else
                swatch.setCornerRadius(margin);
            swatch.setColor(color);
            // Every swatch gets a stroke of the same width, transparent except on the current
            // colour, so all swatches keep the same size. The match is exact on the whole int,
            // alpha included, so a colour not in the list rings nothing.
            swatch.setStroke(margin, color == currentColor ? ringColor : Color.TRANSPARENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            View view = new View(context);
            view.setBackground(swatch);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before the listener runs, so the listener finds the dialog closed and
                    // may show it again.
                    hide();
                    if (listener != null)
                        listener.onColorSelected(color);
                }
            });
            row.addView(view);
        }
        show(parent);
    }
}
