package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * A list of the speech voices (locales) of one language over the dimmed page. The chosen one is
 * saved as that language's voice, under "speechLocale_" and the language code, and the list
 * closes.
 */
public class LanguagePicker extends DialogBase {
    private final LinearLayout list;

    public LanguagePicker(Context context) {
        super(context);
        int p = DimenUtils.dpToPx(context, 10);
        dialogView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        GradientDrawable back = new GradientDrawable();
        back.setColor(AppSettings.getThemeColor());
        back.setCornerRadius(p);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        boxParams.setMargins(2 * p, 2 * p, 2 * p, 2 * p);
        ScrollView box = new ScrollView(context);
        box.setLayoutParams(boxParams);
        box.setBackground(back);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(p, p, p, p);
        box.addView(list);
        dialogView.addView(box);
    }

    public void show(ViewGroup parent, ArrayList<Locale> voices) {
        int p = DimenUtils.dpToPx(context, 12);
        list.removeAllViews();
        for (final Locale locale : voices) {
            TextView row = new TextView(context);
            row.setText(locale.getDisplayName());
            row.setTextSize(19);
            row.setTextColor(Color.WHITE);
            row.setPadding(p, p, p, p);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettings.putString("speechLocale_" + locale.getLanguage(), locale.toString());
                    hide();
                }
            });
            list.addView(row);
        }
        show(parent);
    }
}
