package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dialogs.DialogBase;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * The app's theme colours, as round swatches over the dimmed page. Each colour keeps white text
 * on the title bars readable. The current theme colour is ringed; a tap reports the colour and
 * closes the panel.
 */
public class ThemeColorPanel extends DialogBase {
    private static final int[] COLORS = {
            Color.rgb(30, 111, 168), Color.rgb(21, 101, 192), Color.rgb(40, 53, 147), Color.rgb(94, 53, 177),
            Color.rgb(123, 31, 162), Color.rgb(173, 20, 87), Color.rgb(198, 40, 40), Color.rgb(216, 67, 21),
            Color.rgb(93, 64, 55), Color.rgb(46, 125, 50), Color.rgb(0, 105, 92), Color.rgb(0, 131, 143),
            Color.rgb(55, 71, 79), Color.rgb(66, 66, 66)};

    public interface ColorListener {
        void onColorSelected(int color);
    }

    private final LinearLayout box;
    private ColorListener listener;

    public ThemeColorPanel(Context context) {
        super(context);
        int p = DimenUtils.dpToPx(context, 10);
        dialogView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        GradientDrawable back = new GradientDrawable();
        back.setColor(AppSettings.getBackgroundColor());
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

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup parent) {
        int size = DimenUtils.dpToPx(context, 48);
        int m = DimenUtils.dpToPx(context, 5);
        box.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                box.addView(row);
            }
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            swatch.setStroke(m, color == AppSettings.getThemeColor() ? AppSettings.getTextColor() : Color.TRANSPARENT);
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
        show((View) parent);
    }
}
