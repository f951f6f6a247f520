/*
 * Shows the rows a caller put in the list, each drawn by a reused SuggestionItemView. setQuery
 * stores the trimmed typed text and redraws. getView hands that text to each row, which highlights
 * a matching start. The filter never adds or drops rows. It reports the current count, so the
 * drop-down opens whenever the list has rows, then redraws.
 */
package app.search2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * Drop-down rows of a search box: each suggestion with the flag of its language and the typed
 * part in bold. The provider has already chosen the rows, so the filter keeps them all.
 */
public class SuggestionListAdapter extends ArrayAdapter<Suggestion> {
    private String query = "";

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The count decides whether the drop-down shows.
            FilterResults results = new FilterResults();
            // Runs on a worker thread; the list is only counted, never changed.
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public SuggestionListAdapter(Context context, int resource, ArrayList<Suggestion> items) {
        super(context, resource, items);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** The typed text whose beginning is shown in bold. */
    public void setQuery(CharSequence query) {
        this.query = query == null ? "" : query.toString().trim();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only if it is a SuggestionItemView; any other view is replaced
        // by a new row.
        SuggestionItemView row = view instanceof SuggestionItemView ? (SuggestionItemView) view : new SuggestionItemView(getContext());
        row.setSuggestion(getItem(position), query);
        return row;
    }

    public static class SuggestionItemView extends LinearLayout {
        private final ImageView flag;
        private final TextView text;
        private Suggestion suggestion;

        public SuggestionItemView(Context context) {
            super(context);
            // 8 dp is the row padding and also the unit of the flag size, 24 by 16 dp.
            int padding = DimenUtils.dpToPx(context, 8);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(padding, padding, padding, padding);
            flag = new ImageView(context);
            addView(flag, new LayoutParams(padding * 3, padding * 2));
            text = new TextView(context);
            text.setPadding(padding, 0, 0, 0);
            // Size and colour are read from AppSettings once, when the row is built, not on each
            // setSuggestion.
            text.setTextSize(AppSettings.getTextSize());
            text.setTextColor(AppSettings.getTextColor());
            addView(text);
        }

        void setSuggestion(Suggestion suggestion, String query) {
            this.suggestion = suggestion;
            flag.setImageResource(suggestion.getSourceLanguage().getFlagResId());
            SpannableString label = new SpannableString(suggestion.getWord());
            String word = suggestion.getWord().toLowerCase(suggestion.getSourceLanguage().getLocale());
            // Both sides are lowercased in the word's own locale before comparing. Query "am" and
            // word "Amicus" match, so the first two characters, "Am", turn bold and theme-coloured
            // while keeping their case. An empty query highlights nothing.
            if (!query.isEmpty() && word.startsWith(query.toLowerCase(suggestion.getSourceLanguage().getLocale()))) {
                label.setSpan(new StyleSpan(Typeface.BOLD), 0, query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                label.setSpan(new ForegroundColorSpan(AppSettings.getThemeColor()), 0, query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(label);
        }

        public Suggestion getSuggestion() {
            return suggestion;
        }
    }
}
