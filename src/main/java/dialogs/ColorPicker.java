package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * A box of colour swatches over the dimmed page. The current colour is ringed; tapping a swatch
 * reports its colour and closes the box.
 */
public class ColorPicker extends DialogBase {
    private static final int[] COLORS = {
            Color.rgb(255, 255, 255), Color.rgb(189, 189, 189), Color.rgb(97, 97, 97), Color.rgb(0, 0, 0),
            Color.rgb(55, 66, 71), Color.rgb(33, 150, 243), Color.rgb(0, 121, 107), Color.rgb(76, 175, 80),
            Color.rgb(255, 235, 59), Color.rgb(255, 152, 0), Color.rgb(244, 67, 54), Color.rgb(233, 30, 99),
            Color.rgb(156, 39, 176), Color.rgb(63, 81, 181), Color.rgb(121, 85, 72), Color.rgb(0, 188, 212)};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final LinearLayout box;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context) {
        super(context);
        int p = DimenUtils.dpToPx(context, 10);
        dialogView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        GradientDrawable back = new GradientDrawable();
        back.setColor(AppSettings.getThemeColor());
        back.setCornerRadius(p);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(boxParams);
        box.setBackground(back);
        box.setPadding(p, p, p, p);
        dialogView.addView(box);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup parent, int currentColor) {
        int size = DimenUtils.dpToPx(context, 48);
        int m = DimenUtils.dpToPx(context, 4);
        box.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                box.addView(row);
            }
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setCornerRadius(m);
            swatch.setStroke(m, color == currentColor ? Color.WHITE : Color.TRANSPARENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(m, m, m, m);
            View view = new View(context);
            view.setBackground(swatch);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
