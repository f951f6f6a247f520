/*
 * A list view of history entries that passes filtering and resetting to its WordListAdapter and
 * reports which entries are checked. Each setItems call builds a new adapter for the given entries
 * and language locales.
 */
package app.favorites;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

class HistoryListView extends ListView {

    private final Context context;

    public HistoryListView(Context context) {
        super(context);
        this.context = context;
        // The selection flag is static on WordListAdapter, so this resets it for every adapter.
        WordListAdapter.selectionMode = false;
    }

    public void filterItems(String query) {
        if(this.getAdapter() == null)
            return;

        ((WordListAdapter) getAdapter()).applyFilter(query);
    }

    public ArrayList<HistoryItem> getCheckedItems() {

        SparseBooleanArray checkedPositions = this.getCheckedItemPositions();

        // Returns null rather than an empty list when nothing is checked; deleteItems accepts that
        // null.
        if (checkedPositions == null || checkedPositions.size() == 0)
            return null;

        ArrayList<HistoryItem> items = new ArrayList<>();
        WordListAdapter adapter = (WordListAdapter) this.getAdapter();

        for (int i = 0; i < checkedPositions.size(); i++) {
            // The sparse array can keep unchecked positions stored as false, so only entries whose
            // value is true are taken.
            if (checkedPositions.valueAt(i)) {
                items.add(adapter.getItem(checkedPositions.keyAt(i)));
            }
        }

        return items;
    }

    public void setItems(ArrayList<HistoryItem> items, Locale fromLanguage, Locale toLanguage) {

        // A null list leaves the current adapter in place.
        if(items == null)
            return;

        WordListAdapter adapter = new WordListAdapter(context, items, fromLanguage, toLanguage);
        this.setAdapter(adapter);
    }


    public void clearFilter() {

        if(this.getAdapter() == null)
            return;

        ((WordListAdapter) this.getAdapter()).resetItems();
    }
}
