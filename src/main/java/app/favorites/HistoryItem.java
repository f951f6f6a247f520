/*
 * Holds one history entry: its row id, the word, its best meaning and the codes of the two
 * languages. fromLookup builds an entry from a dictionary lookup, converting the languages to
 * codes and choosing the meaning through bestMeaning. HistoryDatabase fills entries from table
 * rows through the setters.
 */
package app.favorites;

import app.search2.LookupResult;
import languages.Language;

public class HistoryItem {

    private int rowId;
    private String word;
    private String meaning;
    private String fromLanguage;
    private String toLanguage;

    public HistoryItem() {
    }

    /**
     * A null lookup gives null; the new item's rowId stays 0, because only reads from the table
     * set it.
     */
    public static HistoryItem fromLookup(LookupResult lookup) {

        if(lookup==null)
            return null;

        HistoryItem historyItem = new HistoryItem();
        historyItem.word = lookup.getRequest().getWord();
        historyItem.fromLanguage = Language.toCode(lookup.getRequest().getSourceLanguage());
        historyItem.toLanguage = Language.toCode(lookup.getRequest().getTargetLanguage());
        historyItem.meaning = bestMeaning(lookup);

        return historyItem;
    }

    // the first translation with the highest score
    static String bestMeaning(LookupResult lookup) {
        float highestScore = -1;
        String bestMeaning = "";

        // Only the first translation of each meaning is compared, and the strict comparison keeps
        // the earlier one on a tie: scores 0.4, 0.9, 0.9 pick the second meaning. With no meanings
        // the result is the empty string.
        for(int i=0; i<lookup.getMeanings().length; i++) {
            if(lookup.getMeanings()[i].getTranslations()[0].getScore()>highestScore) {
                highestScore = lookup.getMeanings()[i].getTranslations()[0].getScore();
                bestMeaning = lookup.getMeanings()[i].getTranslations()[0].getText();
            }
        }

        return bestMeaning;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public int getRowId() {
        return rowId;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public String getWord() {
        return word;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        // Without a meaning only the word is shown; otherwise the meaning follows on a new,
        // tab-indented line.
        if (meaning == null)
            return word;
        return word + "\r\n\t" + meaning;
    }
}
