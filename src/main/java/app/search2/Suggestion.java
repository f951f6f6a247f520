/*
 * An unchanging value made of a word, its lookup direction and a kind code. LookupResult builds it
 * directly from a headword. create works out the target language through Dictionary.otherLanguage,
 * so a caller needs only the word's own language.
 */
package app.search2;

import languages.Language;

/** A word of the dictionary with its direction (source → target) and part-of-speech kind. */
public class Suggestion {
    private final String word;
    private final Language sourceLanguage;
    private final Language targetLanguage;
    /**
     * When built by LookupResult, this is the first meaning's kind code from Meaning.
     */
    private final int type;

    Suggestion(String word, Language sourceLanguage, Language targetLanguage, int type) {
        this.word = word;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.type = type;
    }

    /** A word of the language, to be looked up into the other language of the app's pair. */
    public static Suggestion create(String text, Language language, int type) {
        return new Suggestion(text, language, Dictionary.otherLanguage(language), type);
    }

    public String getWord() {
        return word;
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }

    public Language getTargetLanguage() {
        return targetLanguage;
    }

    public int getType() {
        return type;
    }

    /** The word: AutoCompleteTextView puts it in the box when the row is chosen. */
    @Override
    public String toString() {
        return word;
    }
}
