package app.translate;

import languages.Language;

/**
 * A sentence and its translation: what the translator shows and one row of the translation
 * history (HistoriesDB.histories).
 */
public class Translation {
    private int id;
    private String fromSentence;
    private String toSentence;
    private Language fromLanguage;
    private Language toLanguage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromSentence() {
        return fromSentence;
    }

    public void setFromSentence(String fromSentence) {
        this.fromSentence = fromSentence;
    }

    public String getToSentence() {
        return toSentence;
    }

    public void setToSentence(String toSentence) {
        this.toSentence = toSentence;
    }

    public Language getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public Language getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        this.toLanguage = toLanguage;
    }
}
