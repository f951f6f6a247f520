/*
 * Filters a list of training items by a typed prefix and shows each match as a word row. The
 * adapter keeps two lists. The first is the caller's list, which is also the adapter's live
 * backing list and is emptied and refilled on each filter pass. The second is a copy taken at
 * construction that keeps the full set. A query matches an item when either of its words,
 * lowercased in that word's own locale, starts with the query lowercased the same way. A query
 * that extends the previous one searches only the rows currently shown; any other query searches
 * the full copy.
 */
package app.dict;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

class WordListAdapter extends ArrayAdapter<TrainingItem> {

    private final WordFilter wordFilter = new WordFilter();
    /**
     * Same list object passed to the super constructor, so the adapter's clear and addAll change
     * it in place; it holds exactly what is on screen.
     */
    private final ArrayList<TrainingItem> shownWords;
    /**
     * Shallow copy made once in the constructor; the items are shared with shownWords, but
     * emptying shownWords leaves this list intact for restoreAll and for fresh searches.
     */
    private final ArrayList<TrainingItem> originalWords;
    private final Context context;
    /**
     * Passed to every row at bind time; the row hides itself when the item's memorized state does
     * not fit this mode.
     */
    private final int mode;
    private final Locale sourceLocale;
    private final Locale targetLocale;
    /**
     * Result of the latest performFiltering, read back by publishResults instead of
     * FilterResults.values.
     */
    private ArrayList<TrainingItem> filteredWords;

    /**
     * Raw text of the previous filter pass, compared before lowercasing to decide whether the new
     * query only narrows it.
     */
    private String lastQuery;

    WordListAdapter(Context context, ArrayList<TrainingItem> words, int mode) {
        // The layout id is never inflated, because getView builds its own rows.
        super(context, android.R.layout.list_content, words);
        this.shownWords = words;
        this.originalWords = (ArrayList<TrainingItem>) words.clone();
        this.context = context;
        this.mode = mode;

        // Both locales come from the first item and are used to lowercase every item and the
        // query; an empty list falls back to English for both.
        if (originalWords.size() > 0) {
            sourceLocale = new Locale(originalWords.get(0).getLangCode1());
            targetLocale = new Locale(originalWords.get(0).getLangCode2());
        } else {
            sourceLocale = new Locale("en");
            targetLocale = new Locale("en");
        }
    }

    @Override
    public Filter getFilter() {
        return wordFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not reused, so a row hidden by bind
        // never carries its GONE state over to another item.
        WordRowView view = new WordRowView(context);
        view.bind(shownWords.get(position), mode);
        return view;
    }

    /**
     * Calls performFiltering and publishResults directly on the calling thread, so the list is
     * updated before this returns, unlike Filter.filter, which filters on a worker thread. A null
     * or empty query restores every word instead of running a match.
     */
    public void filter(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) {
            restoreAll();
        } else {
            wordFilter.publishResults(charSequence, wordFilter.performFiltering(charSequence));
        }
    }

    public void restoreAll() {
        // Reset to the original word list
        clear();
        addAll(originalWords);
    }

    private class WordFilter extends Filter {


        private ArrayList<TrainingItem> filterWords(String query) {

            ArrayList<TrainingItem> filtered = new ArrayList<>();

            // Example: the query "Ap" becomes "ap", which matches an item whose first word is
            // "Apple" or whose second word lowercases to a string starting with "ap".
            String sourceQuery = query.toLowerCase(sourceLocale);
            String targetQuery = query.toLowerCase(targetLocale);
            // Narrowing works because any word starting with the new query also starts with the
            // old one: after "ap", the query "app" scans only the shown rows, while "a" or "b"
            // goes back to the full copy.
            if (lastQuery!=null && !lastQuery.isEmpty() && query.startsWith(lastQuery)) {
                for (TrainingItem w : shownWords) {
                    String sourceWord = w.getWord1();
                    String targetWord = w.getWord2();
                    if (sourceWord.toLowerCase(sourceLocale).startsWith(sourceQuery) ||
                            targetWord.toLowerCase(targetLocale).startsWith(targetQuery)) {
                        filtered.add(w);
                    }
                }
            } else {
                for (TrainingItem w : originalWords) {
                    String sourceWord = w.getWord1();
                    String targetWord = w.getWord2();
                    if (sourceWord.toLowerCase(sourceLocale).startsWith(sourceQuery) ||
                            targetWord.toLowerCase(targetLocale).startsWith(targetQuery)) {
                        filtered.add(w);
                    }
                }
            }

            // Stored even when nothing matched, so a longer query after an empty result scans the
            // empty shown list and stays empty.
            lastQuery = query;
            return filtered;
        }

        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            if (searchText == null) {
                return null;
            }

            filteredWords = filterWords(searchText.toString());
            FilterResults results = new FilterResults();
            results.values = filteredWords;
            results.count = filteredWords.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            clear();
            // With no matches the list stays empty and observers are told the data is invalid
            // rather than changed.
            if (filterResults != null && filterResults.count > 0) {
                addAll(filteredWords);
            } else {
                notifyDataSetInvalidated();
            }
        }


    }
}
