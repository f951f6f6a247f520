/*
 * Backs the results list with dictionary entries and filters them by a text query on the calling
 * thread. The entries list is the ArrayAdapter's own store, so clear and addAll rewrite it, while
 * allEntries keeps the full set for resets and fresh searches. An entry matches when the query
 * appears, ignoring case, in its title under the source locale or in its bulleted translations
 * under the target locale.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

class EntryAdapter extends ArrayAdapter<DictionaryEntry> {
    private final Context context;
    private final ArrayList<DictionaryEntry> entries;
    private final ArrayList<DictionaryEntry> allEntries;
    private final Locale fromLocale;
    private final Locale toLocale;
    private final EntryFilter filter = new EntryFilter();
    private ArrayList<DictionaryEntry> filtered;
    /**
     * The query behind the list currently shown; it lets a longer query narrow that list instead
     * of rescanning all entries.
     */
    private String lastQuery;

    EntryAdapter(Context context, ArrayList<DictionaryEntry> entries, Locale fromLocale, Locale toLocale) {
        super(context, android.R.layout.simple_list_item_1, entries);
        this.entries = entries;
        // A shallow copy taken before any filtering, so it outlives clear.
        allEntries = (ArrayList<DictionaryEntry>) entries.clone();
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
        // A new EntryView is built for every row; convertView is not reused.
        return new EntryView(context, entries.get(position));
    }

    public void search(CharSequence sequence) {
        if (sequence == null || sequence.length() == 0) {
            reset();
        } else {
            // Both filter steps are called directly, so filtering runs synchronously instead of on
            // Filter's worker thread.
            filter.publishResults(sequence, filter.performFiltering(sequence));
        }
    }

    public void reset() {
        clear();
        addAll(allEntries);
    }

    private class EntryFilter extends Filter {

        private ArrayList<DictionaryEntry> filterByQuery(String query) {
            ArrayList<DictionaryEntry> filteredResult = new ArrayList<>();
            String fromQuery = query.toLowerCase(fromLocale);
            String toQuery = query.toLowerCase(toLocale);

            // A query extending the previous one only narrows the currently shown entries
            if (lastQuery != null && !lastQuery.isEmpty() && query.startsWith(lastQuery)) {
                // Typing "ca" then "cat" scans only the entries that "ca" matched, since every
                // "cat" match also contains "ca".
                for (DictionaryEntry entry : entries) {
                    if ((entry.getTitle().toLowerCase(fromLocale).contains(fromQuery)
                            || entry.getBulletedTranslations().toLowerCase(toLocale).contains(toQuery))) {
                        filteredResult.add(entry);
                    }
                }
            } else {
                for (DictionaryEntry entry : allEntries) {
                    if ((entry.getTitle().toLowerCase(fromLocale).contains(fromQuery)
                            || entry.getBulletedTranslations().toLowerCase(toLocale).contains(toQuery))) {
                        filteredResult.add(entry);
                    }
                }
            }
            lastQuery = query;
            return filteredResult;
        }

        @Override
        protected FilterResults performFiltering(CharSequence search) {
            String query = search.toString();
            filtered = filterByQuery(query);

            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            clear();

            // With no matches, the emptied list is invalidated; otherwise addAll refills it from
            // the field that performFiltering filled.
            if (filterResults.count > 0) {
                addAll(filtered);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
