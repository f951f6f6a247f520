/*
 * Lists the given voices in a wide, scrolling box and stores the tapped one in AppSettings. The
 * constructor builds the box once. Each show call rebuilds the rows from the list passed in and
 * then shows the dialog.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
        // The ScrollView lets a list taller than the page scroll inside the box.
        ScrollView box = new ScrollView(context);
        list = createColumn();
        box.addView(list);
        addBox(box, AppSettings.getThemeColor(), true);
    }

    public void show(ViewGroup parent, ArrayList<Locale> voices) {
        int p = DimenUtils.dpToPx(context, 12);
        // Rows from an earlier show are removed; an empty list shows an empty box.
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
                    // The key uses only the language and the value the full locale string, so
                    // Locale("en", "GB") is saved as "en_GB" under speechLocale_en and replaces
                    // any earlier English choice.
                    AppSettings.putString("speechLocale_" + locale.getLanguage(), locale.toString());
                    hide();
                }
            });
            list.addView(row);
        }
        show(parent);
    }
}
