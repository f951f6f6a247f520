/*
 * Draws a 0 to 100 bar made of a bordered outline, a fill whose width is the value's share of the
 * meter's width, and the number centred on top. The fill is a two-colour gradient that moves from
 * green at 100 to red at 0. Changes go through setValue, which clamps the value and redraws; every
 * refresh that lands on 0 notifies the EmptyListener.
 */
package quiz2;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shapes.RoundedView;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * 剩余时间显示条
 */
class ValueMeter extends RelativeLayout {

    private final TextView label;
    private final RoundedView fill;
    /**
     * Starts full at 100; the constructor uses it for the first label and colour.
     */
    private int value = 100;
    private EmptyListener listener;

    /**
     * Create a new instance of ValueMeter
     *
     * @param context
     */
    public ValueMeter(Context context) {
        super(context);

        int stroke = DimenUtils.dpToPx(context, 1);
        // border part
        LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Border and fill share the 37 dp height, so the fill lies within the outline.
        borderParams.height = DimenUtils.dpToPx(context, 37);

        RoundedView border = new RoundedView(context);
        border.setBorder(stroke, AppSettings.getTextColor());
        border.setLayoutParams(borderParams);
        float radius = stroke * 5;
        border.setCornerRadii(radius, radius, radius, radius);

        // fill part
        LayoutParams fillParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fillParams.height = DimenUtils.dpToPx(context, 37);
        fillParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        fill = new RoundedView(context);
        fill.setColors(new int[]{
                ColorUtils.adjustBrightness(progressColor(), 0.15f),
                ColorUtils.adjustBrightness(progressColor(), -0.15f)
        });
        fill.setBorder(stroke, Color.TRANSPARENT);
        fill.setLayoutParams(fillParams);
        fill.setCornerRadii(radius, 0, 0, radius);

        // label part
        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);

        label = new TextView(context);
        label.setTextSize(23);
        label.setText(String.valueOf(value));
        label.setTextColor(AppSettings.getTextColor());
        label.setLayoutParams(labelParams);

        // set the UI part
        addView(border);
        addView(fill);
        addView(label);
    }

    /**
     * 获取进度条颜色
     *
     * @return
     */
    private int progressColor() {
        // Value 100 gives (30, 230, 5), 50 gives (130, 130, 5) and 0 gives (230, 30, 5); refresh
        // clamps the value first, so the channels stay within 30 to 230.
        return Color.argb(255, 30 + (100 - value) * 2, 30 + value * 2, 5);
    }

    /**
     * 更新UI
     */
    private void refresh() {
        // validate value
        if (value > 100) {
            // Clamping keeps width and colour in range; for example, 5 adjusted by -7 becomes 0,
            // not -2.
            value = 100;
        } else if (value < 0) {
            value = 0;
        }

        // update UI
        fill.setColors(new int[]{
                ColorUtils.adjustBrightness(progressColor(), 0.15f),
                ColorUtils.adjustBrightness(progressColor(), -0.15f)
        });
        // A width of 400 px at value 50 gives 200 px; before the first measure, getMeasuredWidth
        // is 0, so this gives a width of 0.
        fill.getLayoutParams().width = (int) (getMeasuredWidth() * (value / 100f));
        label.setText(String.valueOf(value));
        // event
        if (value == 0 && listener != null) {
            // This fires on every refresh at 0, not just the first crossing, so adjust(-1) at 0
            // fires again; callers must tolerate repeats.
            listener.onEmpty();
        }
    }

    /**
     * 调整数值
     *
     * @param difference
     */
    public void adjust(int difference) {
        // The change is relative and clamped in refresh, so adjust(2) at 99 gives 100.
        setValue(value + difference);
    }

    /**
     * 设置数值
     *
     * @param value
     */
    public void setValue(int value) {
        this.value = value;
        refresh();
    }

    /**
     * 设置数值为空时的监听器
     *
     * @param listener
     */
    public void setEmptyListener(EmptyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Sizes the fill from the new width less 4 px, for example w 400 at value 100 gives 396.
        fill.getLayoutParams().width = (int) (w * value / 100f) - 4;
    }

    /**
     * 数值为空的时候的监听器
     */
    public static interface EmptyListener {

        /**
         * 事件处理
         */
        public void onEmpty();

    }
}
