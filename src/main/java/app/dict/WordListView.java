/*
 * A list view that builds a new WordListAdapter for every word set it receives and forwards search
 * text to that adapter. It remembers the mode and size of the last set.
 */
package app.dict;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class WordListView extends ListView {

    private final Context context;

    /**
     * Stays -1 until setWords first receives a non-null list.
     */
    private int selectedMode = -1;
    private int count = 0;

    public WordListView(final Context context) {
        super(context);
        this.context = context;
    }

    public void filter(String query) {
        if (getAdapter()==null)
            return;

        ((WordListAdapter) getAdapter()).filter(query);
    }

    public int getWordCount() {
        return count;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public void setWords(ArrayList<TrainingItem> list, int mode) {

        // Reset before the null check, so a null list reports zero words while the previous
        // adapter and mode stay in place.
        count = 0;
        if (list==null)
            return;

        selectedMode = mode;
        this.setAdapter(new WordListAdapter(context, list, mode));
        count = list.size();
    }
}
