/*
 * Builds a full-page panel whose scroll view holds a column of three selectable text views: the
 * language pair, the source sentence and the translation. Colours, sizes and background come from
 * AppSettings when the popup is built. The views are kept in final fields, so setTranslation can
 * refill the same popup for any history item.
 */
package app.history;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.translate.Translation;
import dialogs.ActivityPanel;
import symbols.Symbol;
import symbols.SymbolFonts;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * One saved translation over the whole history page: the languages, the sentence and its
 * translation (both selectable, so they can be copied), and a close button.
 */
public class HistoryDetailPopup extends ActivityPanel {
    private final TextView languagesText;
    private final TextView fromText;
    private final TextView toText;

    public HistoryDetailPopup(Activity activity) {
        super(activity);

        // Settings are read only here, so a popup built before a theme change keeps the old look.
        setPanelColor(AppSettings.getBackgroundColor());
        // This 10 dp margin serves as the scroll view's side and bottom margin and as the gap
        // under each text.
        int margin = DimenUtils.dpToPx(context, 10f);

        // The 50 dp top margin leaves the close button's corner free.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollParams.setMargins(margin, DimenUtils.dpToPx(context, 50f), margin, margin);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        getContentLayout().addView(scrollView);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);

        // The language line is 4 sp smaller than the sentences and uses the text colour at alpha
        // 200.
        languagesText = addText(column, AppSettings.getTextSize() - 4f, ColorUtils.withAlpha(200, AppSettings.getTextColor()), margin);
        // Needs the symbol typeface because the separator between the language names is a Symbol.
        languagesText.setTypeface(SymbolFonts.getTypeface(context));
        fromText = addText(column, AppSettings.getTextSize(), AppSettings.getTextColor(), margin);
        // Only the translation uses the theme colour, which sets it apart from the source
        // sentence.
        toText = addText(column, AppSettings.getTextSize(), AppSettings.getThemeColor(), margin);

        finishLayout();
    }

    private TextView addText(LinearLayout column, float size, int color, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin, so each text has a single gap before the next.
        params.setMargins(0, 0, 0, margin);

        TextView text = new TextView(context);
        text.setLayoutParams(params);
        text.setTextSize(size);
        text.setTextColor(color);
        text.setTextIsSelectable(true);
        column.addView(text);
        return text;
    }

    public void setTranslation(Translation translation) {
        // The texts stay empty until this runs, and each call replaces all three.
        languagesText.setText(translation.getFromLanguage().getName() + Symbol.ArrowRight.text + translation.getToLanguage().getName());
        fromText.setText(translation.getFromSentence());
        toText.setText(translation.getToSentence());
    }
}
