/*
 * Displays a vertical list of tappable word rows, each showing a flag for the suggestion's source
 * language beside the word in bold underlined text. setEntries rebuilds every row from a list of
 * suggestions. setWords first wraps plain strings into suggestions that share another suggestion's
 * language and type. A tap on a row is passed to each listener registered through addListener.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.search2.Suggestion;
import utils.AppSettings;
import utils.DimenUtils;

class SuggestionsView extends LinearLayout {

    /**
     * Listeners are kept in registration order, and adding the same listener twice makes it
     * receive each click twice.
     */
    private final ArrayList<EntryClickListener> listeners = new ArrayList<EntryClickListener>();
    private final Context context;

    public SuggestionsView(Context context) {
        super(context);

        this.context = context;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 11));
        this.setOrientation(VERTICAL);
        this.setLayoutParams(lp);
    }

    /**
     * Each listener receives the tapped row together with the suggestion that setWord stored on
     * it.
     */
    private void notifyItemClick(WordItemView target) {
        for (EntryClickListener l : listeners) {
            l.onEntryClick(target, target.getWord());
        }
    }

    public void addListener(EntryClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces all current rows; a null list only clears the view.
     */
    public void setEntries(ArrayList<Suggestion> words) {
        removeAllViews();

        if (words == null) {
            return;
        }

        final int spacing = DimenUtils.dpToPx(context, 5);

        for (int i = 0; i < words.size(); i++) {

            LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row is indented three spacing units (15dp), with 5dp above and below.
            lp.setMargins(spacing * 3, spacing, 0, spacing);

            WordItemView itemView = new WordItemView(context);
            itemView.setWord(words.get(i));
            itemView.setLayoutParams(lp);

            addView(itemView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick((WordItemView) v);
                }
            });
        }
    }

    /**
     * Each string becomes a Suggestion with the given word's source language and type. words must
     * be non-null, and word must be non-null whenever words has items.
     */
    public void setWords(Suggestion word, String[] words) {
        ArrayList<Suggestion> entries = new ArrayList<Suggestion>();

        for (String item : words) {
            entries.add(Suggestion.create(item, word.getSourceLanguage(), word.getType()));
        }

        setEntries(entries);
    }

    /**
     * One row: a square flag icon sized to the app text size plus 8, in dp, followed by a label
     * four units larger than the app text size.
     */
    private class WordItemView extends LinearLayout {

        private final TextView label;
        private final ImageView icon;
        private Suggestion word;

        WordItemView(Context context) {
            super(context);

            this.setClickable(true);
            this.setOrientation(LinearLayout.HORIZONTAL);

            final int dp = DimenUtils.dpToPx(context, 1);
            final int iconSize = DimenUtils.dpToPx(context, AppSettings.getTextSize() + 8.0f);

            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l1.width = iconSize;
            l1.height = iconSize;
            l1.setMargins(dp * 5, dp * 3, dp * 10, 0);
            icon = new ImageView(context);
            icon.setLayoutParams(l1);

            LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            label = new TextView(context);
            label.setTextSize(AppSettings.getTextSize() + 4.0f);
            label.setTextColor(AppSettings.getTextColor());
            label.setLayoutParams(l2);
            label.setTypeface(null, Typeface.BOLD);
            label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            this.addView(icon);
            this.addView(label);
        }

        Suggestion getWord() {
            return this.word;
        }

        /**
         * A null suggestion is stored but leaves the icon and label unchanged.
         */
        void setWord(Suggestion word) {
            this.word = word;

            if (word != null) {
                icon.setImageResource(word.getSourceLanguage().getFlagResId());
                label.setText(word.getWord());
            }
        }

    }
}
