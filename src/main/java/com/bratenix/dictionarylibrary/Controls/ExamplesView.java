/*
 * Shows usage examples for a selected suggestion as a vertical list of sentences, loaded from the
 * dictionary by id five at a time, with a load-more button pinned to the bottom. setResults resets
 * the state and loads the first batch. Each later button press calls loadNextBatch, which moves
 * shownCount through the ids array and disables the button once the end is reached. Each sentence
 * comes from createHighlightedView, which bolds and colors whole-word occurrences of the
 * suggestion's word. Tapping a sentence speaks it in the suggestion's source language.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import symbols.IconButton2;
import symbols.Symbol;
import app.search2.Dictionary;
import app.search2.DictionaryEntry;
import app.search2.Suggestion;
import languages.Language;
import languages.LanguageUtils;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

class ExamplesView extends RelativeLayout {

    private final Activity activity;
    private final LinearLayout resultContainer;
    private final IconButton2 loadMoreButton;
    private final int spacing;
    private Suggestion entry;
    private int[] ids;
    /**
     * Number of ids already used from ids, counting ids whose lookup returned null; it is the
     * start index of the next batch.
     */
    private int shownCount;

    /**
     * Speaks the tapped sentence when the finger lifts, and returns false so the text view's own
     * touch handling, including selection, still runs.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (v instanceof TextView && entry != null) {
                    TextView textView = (TextView) v;
                    LanguageUtils.speak(textView.getText().toString(), entry.getSourceLanguage().getLocale());
                }
            }
            return false;
        }
    };

    public ExamplesView(Activity activity) {
        super(activity.getApplicationContext());

        this.activity = activity;

        Context context = activity.getApplicationContext();
        spacing = DimenUtils.dpToPx(context, 5);

        LayoutParams mainLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainLp.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 11));
        this.setLayoutParams(mainLp);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Indents the list by three spacing units and leaves nine below it, which keeps the list
        // clear of the button aligned to the parent's bottom.
        lp.setMargins(spacing * 3, 0, 0, spacing * 9);
        resultContainer = new LinearLayout(context);
        resultContainer.setOrientation(LinearLayout.VERTICAL);
        resultContainer.setId(View.generateViewId());
        resultContainer.setLayoutParams(lp);
        addView(resultContainer);

        LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLp.addRule(ALIGN_PARENT_BOTTOM);
        btnLp.addRule(CENTER_HORIZONTAL);
        btnLp.setMargins(0, 0, 0, spacing);
        loadMoreButton = new IconButton2(context);
        // Stays disabled until setResults receives a non-null id array.
        loadMoreButton.setEnabled(false);
        loadMoreButton.setTextSize(20);
        loadMoreButton.setSymbol(Symbol.Plus);
        loadMoreButton.setText(StringResources.getString(context, "loadMore"));
        loadMoreButton.setLayoutParams(btnLp);
        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextBatch();
            }
        });
        loadMoreButton.setElevation(spacing);
        loadMoreButton.setClipToPadding(false);
        addView(loadMoreButton);
    }

    /**
     * Example with 12 ids: the presses show 0–4 and then 5–9; on the third, end would be 15, so it
     * is capped at 12, ids 10–11 are shown and the button is disabled. With exactly 5 ids, end
     * equals the length and the button is disabled in the same call.
     */
    private void loadNextBatch() {
        if (entry == null) {
            loadMoreButton.setEnabled(false);
            return;
        }
        if (ids == null) {
            loadMoreButton.setEnabled(false);
            return;
        }
        if (shownCount >= ids.length) {
            return;
        }

        int end = shownCount + 5;
        if (end >= ids.length) {
            end = ids.length;
            loadMoreButton.setEnabled(false);
        }

        for (int i = shownCount; i < end; i++) {
            // A null lookup result is skipped without notice, so a batch can add fewer than five
            // views.
            DictionaryEntry example = Dictionary.getEntry(activity.getApplicationContext(), entry.getSourceLanguage().getCode(), ids[i]);
            if (example != null) {
                resultContainer.addView(this.createHighlightedView(example.getText(), entry.getWord(), entry.getSourceLanguage()));
            }
        }

        shownCount = end;
    }

    /**
     * Matching ignores case under the language's locale, and the positions found in the lowered
     * copy are used as span positions on the original text.
     */
    private TextView createHighlightedView(String text, String highlight, Language language) {
        SpannableString spannableString = new SpannableString(text);
        String lowerText = text.toLowerCase(language.getLocale());
        String lowerHighlight = highlight.toLowerCase(language.getLocale());
        int position = 0;
        int offset = 0;
        // Example: text "Cat catalog cat" with highlight "cat". The match at 0 is followed by a
        // space and is highlighted. The match at 4 is followed by 'a', so the search restarts at 5
        // and finds 12, which is highlighted. Position then reaches 15 and the loop ends.
        while (true) {
            int start;
            if (position < lowerText.length() - 1) {
                start = lowerText.indexOf(lowerHighlight, offset + position);
                // offset covers one search only, so it is reset right after that search.
                offset = 0;
            } else {
                start = -1;
            }
            if (start == -1) {
                break;
            }
            spannableString.setSpan(null, position, start, 0);
            position = lowerHighlight.length() + start;
            // a match inside a longer word is not highlighted; search again from the next character
            if ((start > 0 && Character.isLetter(lowerText.charAt(start - 1)))
                    || (position < lowerText.length() && Character.isLetter(lowerText.charAt(position)))) {
                position = start;
                offset = 1;
                continue;
            }
            spannableString.setSpan(new ForegroundColorSpan(AppSettings.getThemeColor()), start, start + lowerHighlight.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerHighlight.length(), 0);
        }

        spannableString.setSpan(null, position, text.length(), 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, spacing, spacing, spacing);

        TextView textView = new TextView(activity);
        textView.setTextColor(AppSettings.getTextColor());
        textView.setTextSize(AppSettings.getTextSize() - 1.0f);
        textView.setText(spannableString);
        textView.setLayoutParams(lp);
        textView.setTextIsSelectable(true);
        textView.setOnTouchListener(touchListener);

        return textView;
    }

    /**
     * A call with the same Suggestion instance is ignored, even if ids differ. Otherwise the list
     * is cleared and the first batch is loaded. With null ids the list stays empty and the button
     * keeps its current enabled state.
     */
    public void setResults(Suggestion entry, int[] ids) {
        if (this.entry == entry) {
            return;
        }

        shownCount = 0;
        this.entry = entry;
        this.ids = ids;

        resultContainer.removeAllViews();

        if (ids == null) {
            return;
        }

        loadMoreButton.setEnabled(true);
        loadNextBatch();
    }
}
