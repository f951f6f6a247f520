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
 * A filled round button with one {@link Symbol} glyph in its centre, such as the microphone or
 * the big tick and cross. It darkens while held and fades out while disabled.
 */
public class SymbolButton extends RelativeLayout {

    private final TextView symbolView;
    private final GradientDrawable circle = new GradientDrawable();
    private int backColor = AppSettings.getThemeColor();

    public SymbolButton(Context context) {
        super(context);
        setClickable(true);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);

        symbolView = new TextView(context);
        symbolView.setTypeface(SymbolFonts.getTypeface(context));
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setIncludeFontPadding(false);
        symbolView.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        symbolView.setLayoutParams(params);
        addView(symbolView);
        setSize(DimenUtils.dpToPx(context, 48));
    }

    public void setSymbol(Symbol symbol) {
        symbolView.setText(symbol.text);
    }

    /** The diameter in pixels; the glyph is scaled with it. */
    public void setSize(int px) {
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 0.5f);
        setMinimumWidth(px);
        setMinimumHeight(px);
        if (getLayoutParams() != null) {
            getLayoutParams().width = getLayoutParams().height = px;
        }
    }

    public void setBackColor(int color) {
        backColor = color;
        refreshDrawableState();
    }

    public void setFontColor(int color) {
        symbolView.setTextColor(color);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (symbolView == null) {
            return;
        }
        circle.setColor(isPressed() ? ColorUtils.pressedVariant(backColor) : backColor);
        setAlpha(isEnabled() ? 1f : 0.4f);
    }
}
