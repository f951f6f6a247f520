/*
 * Wraps one Dictionary.Headword for display. The constructor copies its meanings, and the two
 * Suggestions carry the direction and the first meaning's kind. sortMeanings reorders only those
 * copies. Examples and related words come from Dictionary on the first getExamples or
 * getSuggestions call and are kept in fields after that. recordLookup writes back to the shared
 * headword.
 */
package app.search2;

import java.util.Arrays;

import languages.Language;

/**
 * A found headword: the request as asked, the stored entry, and one Meaning per part of speech
 * (each with at least one translation). Its examples and related words are worked out on first use.
 */
public class LookupResult {
    private final Suggestion request;
    private final Suggestion entry;
    private final Dictionary.Headword headword;
    private final Meaning[] meanings;
    private boolean detailsLoaded = false;
    private int[] examples;
    private String[] suggestions;

    LookupResult(String word, Dictionary.Headword headword, Language from, Language to) {
        this.headword = headword;
        // Copies, so that sortMeanings leaves the dictionary's own order alone.
        meanings = new Meaning[headword.meanings.size()];
        for (int i = 0; i < meanings.length; i++) {
            Meaning m = headword.meanings.get(i);
            meanings[i] = new Meaning(m.getLabel(), m.getTranslations().clone());
        }
        // The first stored meaning's kind stands for the whole result; this needs at least one
        // meaning.
        int kind = meanings[0].getKind();
        request = new Suggestion(word, from, to, kind);
        entry = new Suggestion(headword.word, from, to, kind);
    }

    public Suggestion getRequest() {
        return request;
    }

    public Suggestion getEntry() {
        return entry;
    }

    public Meaning[] getMeanings() {
        return meanings;
    }

    /** Ids of the example sentences holding the headword; null when there are none. */
    public int[] getExamples() {
        loadDetails();
        return examples;
    }

    /** Other words of the headword's language with the same meanings; null when there are none. */
    public String[] getSuggestions() {
        loadDetails();
        return suggestions;
    }

    /**
     * Synchronized with the flag so the two Dictionary queries run only once, even across threads;
     * a null answer is kept and not asked for again.
     */
    public synchronized void loadDetails() {
        if (!detailsLoaded) {
            examples = Dictionary.sentencesWith(entry.getWord(), entry.getSourceLanguage());
            suggestions = Dictionary.related(entry.getWord(), entry.getSourceLanguage(), entry.getTargetLanguage(), -1);
            detailsLoaded = true;
        }
    }

    /** Counts the lookup; the most looked-up words come first among the typing suggestions. */
    public void recordLookup() {
        headword.lookups++;
    }

    /** Best-scored translations first within each meaning, and the meaning with the best one first; ties keep their order. */
    public void sortMeanings() {
        // Translations are sorted first so that translations[0] is each meaning's best when the
        // meanings are compared below. Arrays.sort on objects is stable, so scores 0.4, 0.9, 0.4
        // become 0.9, 0.4, 0.4 with the two 0.4s in file order.
        for (Meaning meaning : meanings) {
            Arrays.sort(meaning.getTranslations(), (a, b) -> Float.compare(b.getScore(), a.getScore()));
        }
        Arrays.sort(meanings, (a, b) -> Float.compare(b.getTranslations()[0].getScore(), a.getTranslations()[0].getScore()));
    }
}
