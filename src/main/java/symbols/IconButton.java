package symbols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * A round button that shows one {@link Symbol} glyph. It swaps to the pressed colours while it is
 * held and fades out while disabled.
 */
public class IconButton extends RelativeLayout {

    private final TextView symbolView;
    private final GradientDrawable shape = new GradientDrawable();
    private int foreground = AppSettings.getTextColor();
    private int background = Color.TRANSPARENT;
    private int pressedForeground = foreground;
    private int pressedBackground = ColorUtils.withAlpha(40, foreground);

    public IconButton(Context context) {
        super(context);
        setClickable(true);
        shape.setShape(GradientDrawable.OVAL);
        super.setBackground(shape);

        symbolView = new TextView(context);
        symbolView.setTypeface(SymbolFonts.getTypeface(context));
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setIncludeFontPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        symbolView.setLayoutParams(params);
        addView(symbolView);
        setSize(DimenUtils.dpToPx(context, 36));
    }

    public void setSymbol(Symbol symbol) {
        symbolView.setText(symbol.text);
    }

    /** The button's width and height in pixels; the glyph is scaled with it. */
    public void setSize(int px) {
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 0.55f);
        setMinimumWidth(px);
        setMinimumHeight(px);
        if (getLayoutParams() != null) {
            getLayoutParams().width = getLayoutParams().height = px;
        }
    }

    public void setForeground(int color) {
        foreground = color;
        refreshDrawableState();
    }

    public void setBackground(int color) {
        background = color;
        refreshDrawableState();
    }

    public void setPressedForeground(int color) {
        pressedForeground = color;
        refreshDrawableState();
    }

    public void setPressedBackground(int color) {
        pressedBackground = color;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (symbolView == null) {
            return;
        }
        symbolView.setTextColor(isPressed() ? pressedForeground : foreground);
        shape.setColor(isPressed() ? pressedBackground : background);
        setAlpha(isEnabled() ? 1f : 0.4f);
    }
}
