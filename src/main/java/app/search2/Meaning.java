/*
 * Turns a part-of-speech label into its position in KINDS and keeps the label only when it is
 * listed there.
 */
package app.search2;

/**
 * One part-of-speech group of a lookup: its label ("noun", "verb"...), the kind code behind it and
 * the translations. Kind 0 has no label; 8 is a noun.
 */
public class Meaning {
    private static final String[] KINDS = { "", "verb", "adjective", "adverb", "pronoun", "preposition",
            "conjunction", "interjection", "noun", "numeral" };

    private final String label;
    private final int kind;
    private final Translation[] translations;

    Meaning(String label, Translation[] translations) {
        // "noun" gives 8; an unlisted label such as "participle" gives -1, which becomes kind 0
        // with an empty label.
        int kind = java.util.Arrays.asList(KINDS).indexOf(label);
        this.kind = Math.max(kind, 0);
        this.label = kind < 0 ? "" : label;
        this.translations = translations;
    }

    public int getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public Translation[] getTranslations() {
        return translations;
    }
}
