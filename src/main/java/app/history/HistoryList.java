/*
 * Wraps a ListView whose adapter, once setHistories sets one, is always a HistoryAdapter. filter
 * and resetFilter cast to it and do nothing before that. Filtering lives inside the adapter, so
 * setHistories, which builds a new adapter, drops any active filter.
 */
package app.history;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;

import app.translate.Translation;

/**
 * The list of saved translations, over a HistoryAdapter.
 */
class HistoryList extends ListView {

    public HistoryList(Context context) {
        super(context);
        // A new list starts without checkboxes; the flag is shared by every HistoryAdapter.
        HistoryAdapter.checkboxesVisible = false;
    }

    public void filter(String query) {
        if (this.getAdapter() == null)
            return;

        ((HistoryAdapter) getAdapter()).applyFilter(query);
    }

    /**
     * The checked translations, or null when none is checked; deleteHistories ignores null.
     */
    public ArrayList<Translation> getSelectedItems() {
        SparseBooleanArray checkedPositions = this.getCheckedItemPositions();

        // getCheckedItemPositions returns null when the choice mode is none, so both cases mean
        // nothing is checked.
        if (checkedPositions == null || checkedPositions.size() == 0)
            return null;

        ArrayList<Translation> items = new ArrayList<>();
        HistoryAdapter adapter = (HistoryAdapter) this.getAdapter();

        for (int i = 0; i < checkedPositions.size(); i++) {
            // Unchecked rows can stay in the array with false.
            if (checkedPositions.valueAt(i))
                items.add(adapter.getItem(checkedPositions.keyAt(i)));
        }

        return items;
    }

    public void setHistories(ArrayList<Translation> histories) {
        // A null list keeps the current adapter and its items.
        if (histories == null)
            return;

        this.setAdapter(new HistoryAdapter(getContext(), histories));
    }

    public void resetFilter() {
        if (this.getAdapter() == null)
            return;

        ((HistoryAdapter) this.getAdapter()).resetItems();
    }
}
