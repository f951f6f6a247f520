/*
 * Keeps the last text and language asked about. A caller checks isSuggestable or isSuggestableIn
 * before calling suggest or suggestIn, which fetch up to 20 headwords through
 * Dictionary.startingWith.
 */
package app.search2;

import android.content.Context;

import java.util.ArrayList;

import languages.Language;

/**
 * Typing suggestions for one search box: headwords that start with the typed text. It remembers the
 * last text (and language) it was asked about, so an unchanged query is not repeated.
 */
public class SuggestionProvider {
    private static final int LIMIT = 20;

    private String lastText = null;
    private Language lastLanguage = null;

    /** Whether the text (trimmed, not empty) differs from the last one asked about. */
    public boolean isSuggestable(String text) {
        return isSuggestableIn(text, null);
    }

    /** Whether the text (trimmed, not empty) or its language differs from the last ones asked about. */
    public boolean isSuggestableIn(String text, Language from) {
        String trimmed = text == null ? "" : text.trim();
        // A check that returns true also records the text, so repeating it gives false: after
        // "am", the text "am " is unchanged once trimmed. isSuggestable passes null as the
        // language, so it compares against a null last language.
        if (trimmed.isEmpty() || (trimmed.equals(lastText) && from == lastLanguage)) {
            return false;
        }
        lastText = trimmed;
        lastLanguage = from;
        return true;
    }

    /** Headwords of both directions, from → to first; null when none. */
    public ArrayList<Suggestion> suggest(Context context, String text, Language from, Language to) {
        ArrayList<Suggestion> list = Dictionary.startingWith(context, text, from, to, LIMIT);
        // The reverse direction gets only the room left: 12 from → to headwords leave 8 for to →
        // from.
        list.addAll(Dictionary.startingWith(context, text, to, from, LIMIT - list.size()));
        return list.isEmpty() ? null : list;
    }

    /** Headwords of from → to only; null when none. */
    public ArrayList<Suggestion> suggestIn(Context context, String text, Language from, Language to) {
        ArrayList<Suggestion> list = Dictionary.startingWith(context, text, from, to, LIMIT);
        return list.isEmpty() ? null : list;
    }
}
