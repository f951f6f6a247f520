/*
 * A View that no code outside the class can construct: the constructor is private and find returns
 * null for every word. Callers must handle that null. TouchActionListener is the callback type
 * they pass to setOnTouchAction.
 */
package app.search2;

import android.content.Context;
import android.view.View;

/**
 * The extra grammar panel of a German headword. The English–Latin pair ships no German data, so
 * find has nothing to show.
 */
public class WordSection extends View {
    public interface TouchActionListener {
        /** actionType 0 speaks the word, any other value copies it. */
        void onTouchAction(String word, int actionType);
    }

    private WordSection(Context context) {
        super(context);
    }

    /** The panel for a German word, or null when there is nothing to show. */
    public static WordSection find(Context context, String word) {
        return null;
    }

    /** There is no panel to touch, so the listener is never called. */
    public void setOnTouchAction(TouchActionListener listener) {
    }
}
