package symbols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.common.IconTextRow;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * A rounded button with a {@link Symbol} glyph followed by a label. The glyph is the first child,
 * so callers may insert a picture after it with addView(view, 1).
 */
public class IconButton2 extends IconTextRow {

    private final GradientDrawable shape = new GradientDrawable();
    private int backColor = AppSettings.getThemeColor();
    private int fontColor = Color.WHITE;
    private int disabledBackground = ColorUtils.withAlpha(60, AppSettings.getTextColor());
    private int disabledForeground = AppSettings.getSecondaryTextColor();

    public IconButton2(Context context) {
        super(context);
        setClickable(true);
        setGravity(Gravity.CENTER);
        int pad = DimenUtils.dpToPx(context, 10);
        setPadding(pad, pad, pad, pad);
        shape.setCornerRadius(pad / 2f);
        setBackground(shape);
        refreshDrawableState();
    }

    @Override
    public void setSymbol(Symbol symbol) {
        super.setSymbol(symbol);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    /** The size in sp of both the glyph and the label. */
    public void setTextSize(float size) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextSize(size);
            }
        }
    }

    public void setBackColor(int color) {
        backColor = color;
        refreshDrawableState();
    }

    public void setFontColor(int color) {
        fontColor = color;
        refreshDrawableState();
    }

    public void setDisabledBackground(int color) {
        disabledBackground = color;
        refreshDrawableState();
    }

    public void setDisabledForeground(int color) {
        disabledForeground = color;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (shape == null) {
            return;
        }
        int back = isEnabled() ? backColor : disabledBackground;
        if (isPressed()) {
            back = ColorUtils.pressedVariant(back);
        }
        shape.setColor(back);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(isEnabled() ? fontColor : disabledForeground);
            }
        }
    }
}
