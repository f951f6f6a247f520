/*
 * A list view whose search and reset calls pass to its EntryAdapter, and which does nothing until
 * setEntries has installed one.
 */
package app.search;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

class SearchResultsView extends ListView {

    private final Context context;

    public SearchResultsView(Context context) {
        super(context);
        this.context = context;
    }

    public void search(String query) {
        if (this.getAdapter() == null) return;
        ((EntryAdapter) this.getAdapter()).search(query);
    }

    public void setEntries(ArrayList<DictionaryEntry> entries, Locale from, Locale to) {
        // A null list keeps the current adapter; otherwise a new adapter replaces it and drops any
        // filter.
        if (entries != null) {
            this.setAdapter(new EntryAdapter(context, entries, from, to));
        }
    }

    public void reset() {
        if (this.getAdapter() == null) return;
        ((EntryAdapter) this.getAdapter()).reset();
    }
}
