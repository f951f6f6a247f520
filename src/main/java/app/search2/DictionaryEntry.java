/*
 * Holds one unchanging sentence string, set by the package-private constructor and read through
 * getText.
 */
package app.search2;

/** A sentence of one language: an example of the examples tab, or the text of a gap-fill question. */
public class DictionaryEntry {
    private final String text;

    DictionaryEntry(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
