/*
 * Hands ColorPicker a fixed set of fourteen colours and the current background colour, then opens
 * it over a parent with the current theme and text colours from AppSettings. A caller registers a
 * ColorListener and then calls show.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import dialogs.ColorPicker;
import utils.AppSettings;

/**
 * The app's theme colours, as round swatches over the dimmed page. Each colour keeps white text
 * on the title bars readable. The current theme colour is ringed; a tap reports the colour and
 * closes the panel.
 */
public class ThemeColorPanel extends ColorPicker {
    private static final int[] COLORS = {
            Color.rgb(30, 111, 168), Color.rgb(21, 101, 192), Color.rgb(40, 53, 147), Color.rgb(94, 53, 177),
            Color.rgb(123, 31, 162), Color.rgb(173, 20, 87), Color.rgb(198, 40, 40), Color.rgb(216, 67, 21),
            Color.rgb(93, 64, 55), Color.rgb(46, 125, 50), Color.rgb(0, 105, 92), Color.rgb(0, 131, 143),
            Color.rgb(55, 71, 79), Color.rgb(66, 66, 66)};

    /** The listener under the name the settings page gives it. */
    public interface ColorListener extends OnColorSelectedListener {
    }

    public ThemeColorPanel(Context context) {
        super(context, COLORS, AppSettings.getBackgroundColor(), true, 5);
    }

    /**
     * ColorListener extends OnColorSelectedListener, so it goes straight to ColorPicker's own
     * listener setter.
     */
    public void setColorListener(ColorListener listener) {
        setOnColorSelectedListener(listener);
    }

    public void show(ViewGroup parent) {
        show(parent, AppSettings.getThemeColor(), AppSettings.getTextColor());
    }
}
