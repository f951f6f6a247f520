/*
 * Backs the favourites list with HistoryItem rows drawn as cards, with the word on the left, the
 * meaning on the right and an optional check mark. The adapter keeps the live list it displays and
 * a snapshot of all items taken at construction. Filtering rebuilds the live list from one or the
 * other by prefix match, and resetItems restores the snapshot. Selection mode is a static flag
 * read when each row view is built, so setSelectionMode notifies the list to rebuild its views.
 */
package app.favorites;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import com.bratenix.dictionarylibrary.Controls.CardLayout;

import symbols.SymbolFonts;
import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

class WordListAdapter extends ArrayAdapter<HistoryItem> {

    private final Locale fromLocale;
    private final Locale toLocale;
    /**
     * This is the same list object handed to ArrayAdapter, so clear() and addAll() change it and
     * it always holds what is displayed.
     */
    private final ArrayList<HistoryItem> items;
    /**
     * A copy of the starting contents that filtering never changes, so it is the source for resets
     * and fresh searches.
     */
    private final ArrayList<HistoryItem> allItems;
    private final Context context;
    private final WordFilter filter = new WordFilter();
    private ArrayList<HistoryItem> filteredItems;
    /**
     * The query of the previous filter run, used to decide whether the next run may search only
     * the current items.
     */
    private String lastQuery;


    /**
     * Static, so every adapter instance shares it and each new row view reads it.
     */
    static boolean selectionMode = false;

		WordListAdapter(Context context, ArrayList<HistoryItem> data, Locale fromLocale, Locale toLocale) {
        super(context, android.R.layout.simple_list_item_multiple_choice, data);
        items = data;
        allItems = (ArrayList<HistoryItem>) items.clone();
        this.context = context;
        this.fromLocale = fromLocale;
        this.toLocale = toLocale;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new card view is built on every call and convertView is not reused, so each row picks
        // up the current selection mode.
        return new CheckableItemView(context, items.get(position));
    }
    
    private class CheckableItemView extends CardLayout implements Checkable {

        private boolean checked = false;
        private final TextView checkMark;

        CheckableItemView(Context context,  HistoryItem entry) {
        	super(context, true, 0);

            int margin = DimenUtils.dpToPx(context, 5f);

            RelativeLayout.LayoutParams checkMarkParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            checkMarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkMarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            checkMarkParams.setMargins(0, margin, margin * 2, 0);

            checkMark = new TextView(context);
            checkMark.setTypeface(SymbolFonts.getTypeface(context));
            checkMark.setLayoutParams(checkMarkParams);
            checkMark.setText(Symbol.CheckBoxEmpty.text);
            checkMark.setTextSize(23);
            checkMark.setTextColor(AppSettings.getThemeColor());
            // The check mark is visible only in selection mode and always starts unchecked; in
            // choice mode the list sets the state afterward through setChecked.
            checkMark.setVisibility(selectionMode ? VISIBLE : GONE);
            addView(checkMark);
            checkMark.setElevation(margin * 2);

            LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            wordParams.gravity = Gravity.CENTER_VERTICAL;
            // The outer side gets three times the base margin and the inner side gets one. With a
            // 5dp base that is 15dp at the left edge and 5dp between the columns; meaningParams mirrors
            // this on the right.
            wordParams.setMargins(margin * 3, margin + cornerRadius, margin,
                    margin + cornerRadius);
            wordParams.weight = 1;

            // Both text views have weight 1 out of a sum of 2, so word and meaning each take half
            // the card's width.
            contentLayout.setWeightSum(2);

            TextView wordText = new TextView(context);
            wordText.setTextSize(AppSettings.getTextSize() + 1);
            wordText.setTextColor(AppSettings.getTextColor());
            wordText.setLayoutParams(wordParams);
            wordText.setText(entry.getWord());
            contentLayout.addView(wordText);

            LinearLayout.LayoutParams meaningParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            meaningParams.gravity = Gravity.CENTER_VERTICAL;
            meaningParams.setMargins(margin, margin + cornerRadius, margin * 3,
                    margin + cornerRadius);
            meaningParams.weight = 1;

            TextView meaningText = new TextView(context);
            meaningText.setTextSize(AppSettings.getTextSize());
            meaningText.setTextColor(ColorUtils.adjustBrightness(AppSettings.getTextColor(), -0.1f));
            meaningText.setText(entry.getMeaning());
            meaningText.setLayoutParams(meaningParams);
            contentLayout.addView(meaningText);
    }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            checkMark.setText(checked ? Symbol.CheckBoxChecked.text : Symbol.CheckBoxEmpty.text);
        }

        @Override
        public void toggle() {
            // Flips the state and redraws the symbol in the same way setChecked does.
            this.checked = !this.checked;
            checkMark.setText(this.checked ? Symbol.CheckBoxChecked.text : Symbol.CheckBoxEmpty.text);
        }
    }

    /**
     * Runs the filter synchronously on the caller's thread rather than through Filter.filter; a
     * null or empty constraint restores every item.
     */
    public void applyFilter(CharSequence constraint){
        if (constraint == null || constraint.length() == 0) {
            resetItems();
        } else{
            filter.publishResults(constraint, filter.performFiltering(constraint));
        }
    }

    private class WordFilter extends Filter {

        private ArrayList<HistoryItem> filterItems(String query) {
            ArrayList<HistoryItem> filtered = new ArrayList<>();

            // Lowercasing with each side's locale lets the word and the meaning follow their own
            // language's case rules.
            String fromQuery = query.toLowerCase(fromLocale);
            String toQuery = query.toLowerCase(toLocale);

            // A query that extends the previous one only needs to search the current items
            if (
                    lastQuery != null && !lastQuery.isEmpty() &&
                            query.startsWith(lastQuery)) {

                // A longer query can only match a subset of what the shorter one matched, so the
                // current items are enough. Example: if "ca" kept "cat" and "car", then "cat"
                // searches only those two.
                for (HistoryItem entry : items) {
                    if (entry.getWord().toLowerCase(fromLocale)
                            .startsWith(fromQuery) ||
                            entry.getMeaning().toLowerCase(toLocale)
                                    .startsWith(toQuery)
                    ) {
                        filtered.add(entry);
                    }

                }
            } else {

                // Any other query, whether shorter or different, searches the full snapshot.
                for (HistoryItem entry : allItems) {
                    if (entry.getWord().toLowerCase(fromLocale)
                            .startsWith(fromQuery) ||
                            entry.getMeaning().toLowerCase(toLocale)
                                    .startsWith(toQuery)
                    ) {
                        filtered.add(entry);
                    }
                }
            }
            // Saved after both branches so the next call can compare against it.
            lastQuery = query;
            return filtered;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredItems = filterItems(constraint.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Clears the live list and refills it from the stored result; with no matches the list
            // stays empty and observers are told the data is invalid.
            clear();
            if (results.count > 0) {
                addAll(filteredItems);
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    /**
     * Updates the shared static flag and notifies the list so existing rows are rebuilt with or
     * without the check mark.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Refills the live list from the snapshot and leaves lastQuery as it was.
     */
    public void resetItems() {
        clear();
        addAll(allItems);
    }
}
