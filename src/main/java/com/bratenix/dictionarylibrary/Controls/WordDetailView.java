/*
 * Shows one dictionary entry's meanings as a vertical list: for each Meaning, an optional italic
 * heading, then one WordButton per translation. Every button's clicks are relayed to a single
 * WordClickListener. showSections replaces all current children, but does nothing when asked for
 * the same Suggestion object again. Entry sections and conjugation rows can be appended separately
 * through addEntryView and addConjugationRows.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.search2.Meaning;
import app.search2.Suggestion;
import app.search2.WordSection;
import grammar.ConjugationRow;
import grammar.PhrasePart;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * Package-private, so it can be built only from this package.
 */
class WordDetailView extends LinearLayout  {

    private final Context context;
    private WordClickListener clickListener;
    private Suggestion currentEntry;


    public WordDetailView(Context context) {
        super(context);

        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Leaves 11 dp below the list; these are RelativeLayout params.
        rootLp.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 11.0F));

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(rootLp);
    }

    public void addEntryView(WordSection entryView) {
        addView(entryView);
    }

    /**
     * Adds four rows. The form equal to highlightedForm is drawn in the accent colour.
     * highlightedForm must not be null, while a null form is simply not highlighted.
     */
    public void addConjugationRows(PhrasePart part, String highlightedForm) {
        // Every row whose form equals highlightedForm gets the theme colour, so when past simple
        // and past participle are the same string, both rows are highlighted.
        addView(new ConjugationRow(context,
                "Past Simple : ",
                part.getPastSimple(),
                highlightedForm.equals(part.getPastSimple()) ?
                        AppSettings.getThemeColor() :
                        AppSettings.getTextColor()));

        addView(new ConjugationRow(context,
                "Past Participle : ",
                part.getPastParticiple(),
                highlightedForm.equals(part.getPastParticiple()) ?
                        AppSettings.getThemeColor() :
                        AppSettings.getTextColor()));

        addView(new ConjugationRow(context,
                "3rd Person Singular : ",
                part.getThirdPerson(),
                highlightedForm.equals(part.getThirdPerson()) ?
                        AppSettings.getThemeColor() :
                        AppSettings.getTextColor()));

        addView(new ConjugationRow(context,
                "Present Participle : ",
                part.getPresentParticiple(),
                highlightedForm.equals(part.getPresentParticiple()) ?
                        AppSettings.getThemeColor() :
                        AppSettings.getTextColor()));
    }

    public void showSections(Suggestion entry, Meaning[] sections) {
        // This is a reference comparison: the same Suggestion object is not redrawn even if the
        // sections differ, while an equal but distinct object is rebuilt.
        if (currentEntry == entry) {
            //already shown!
            return;
        }

        // Recorded before the null check, so after a call with null sections, the same entry stays
        // empty until a different entry is shown.
        currentEntry = entry;

        // Also removes anything previously added through addEntryView or addConjugationRows.
        removeAllViews();

        // 5 dp unit: headings get 15 dp left and 10 dp top, and buttons get 15 dp left and 5 dp
        // top.
        int margin = DimenUtils.dpToPx(context, 5.0F);

        if (sections == null)
            return;

        for (Meaning section :
                sections) {

            // Kind 0 gets no heading, so its translations follow the previous buttons directly.
            if (section.getKind() != 0) {
                LinearLayout.LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelLp.setMargins(margin * 3, margin * 2, 0, 0);

                TextView label = new TextView(context);
                // Two below the configured text size and slightly transparent, which sets headings
                // apart from the buttons.
                label.setTextSize(AppSettings.getTextSize() - 2);
                label.setTextColor(AppSettings.getTextColor());
                label.setText(section.getLabel());
                label.setLayoutParams(labelLp);
                label.setTypeface(null, Typeface.ITALIC);
                label.setAlpha(0.90f);

                addView(label);
            }

            for (int w = 0; w < section.getTranslations().length; w++) {
                // Each translation becomes a button carrying the section kind and the entry's
                // languages, so entry must be non-null whenever sections has items.
                WordButton wb = new WordButton(context,
                        section.getTranslations()[w], section.getKind(),
                        entry.getTargetLanguage(), entry.getSourceLanguage());
                wb.setMargins(margin * 3, margin, 0, 0);

                // The wrapper reads clickListener at click time, so a listener set after
                // showSections still gets clicks, and null drops them.
                wb.setButtonClickListener(new WordClickListener() {
                    @Override
                    public void onWordClick(View button, ButtonAction action) {
                        if (clickListener != null) {
                            clickListener.onWordClick(button, action);
                        }
                    }
                });

                addView(wb);
            }
        }
    }

    public void setOnWordClickListener(WordClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
