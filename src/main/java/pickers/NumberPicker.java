/*
 * Lays out a minus button, a value label and a plus button in a row, all sized from one 40 dp
 * unit. Both buttons come from createButton with a step of -1 or +1 and go through setValue.
 * setValue clamps the value, updates the label and enables each button only while a step in its
 * direction is possible. Changing either bound re-clamps the current value at once, silently, as
 * setValue does.
 */
package pickers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import symbols.IconButton;
import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * A stepper: minus and plus buttons around the value, kept between the minimum and the maximum.
 * The listener hears each step the user takes.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int oldValue, int newValue);
    }

    private final IconButton minusButton;
    private final IconButton plusButton;
    private final TextView valueView;
    /**
     * The defaults give a range of 0 to 100.
     */
    private int minValue = 0;
    private int maxValue = 100;
    private int value;
    private OnValueChangedListener listener;

    public NumberPicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = DimenUtils.dpToPx(context, 40);

        minusButton = createButton(context, Symbol.Remove, -1, size);
        valueView = new TextView(context);
        valueView.setTextSize(20);
        valueView.setTextColor(AppSettings.getTextColor());
        valueView.setGravity(Gravity.CENTER);
        // The minimum width is one and a half buttons, 60 dp.
        valueView.setMinWidth(size * 3 / 2);
        plusButton = createButton(context, Symbol.Plus, 1, size);

        addView(minusButton);
        addView(valueView);
        addView(plusButton);
        // This must come after both buttons exist, because setValue enables or disables them. It
        // also sets the label and leaves the minus button disabled at the default minimum of 0.
        setValue(0);
    }

    private IconButton createButton(Context context, Symbol symbol, final int step, int size) {
        IconButton button = new IconButton(context);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setSymbol(symbol);
        button.setSize(size);
        button.setForeground(Color.WHITE);
        button.setBackground(AppSettings.getThemeColor());
        button.setPressedForeground(Color.WHITE);
        button.setPressedBackground(ColorUtils.pressedVariant(AppSettings.getThemeColor()));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = value;
                setValue(value + step);
                // The listener is called only when the clamp let the value move: at 100 with a
                // maximum of 100, a plus press leaves 100 and calls nothing.
                if (listener != null && value != old) {
                    listener.onValueChanged(old, value);
                }
            }
        });
        return button;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // The current value is clamped into the new bounds; the listener is not told even if the
        // value moves.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    /** Sets the value, moved into the bounds, without calling the listener. */
    public void setValue(int value) {
        // When the minimum exceeds the maximum the minimum wins: bounds 5 and 3 give 5, and both
        // buttons end up disabled.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueView.setText(String.valueOf(this.value));
        minusButton.setEnabled(this.value > minValue);
        plusButton.setEnabled(this.value < maxValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
