/*
 * Turns training items into practice cards and grades attempts. The word and translation are fixed
 * when a card is built, and each check call replaces heard and state, which CardPager then reads
 * through the getters.
 */
package app.practice;

import java.util.ArrayList;
import java.util.Locale;

import app.dict.TrainingItem;
import app.quiz3.AnswerState;

/**
 * One card of the speaking practice: the word to say in the practised language, its translation,
 * what the recognizer heard and whether that was the word.
 */
public class WordSelection {
    private final String word;
    private final String translation;
    private String heard = "";
    private AnswerState state = AnswerState.Empty;

    /** The side of the pair written in langCode is the word; any other code selects word 2. */
    private WordSelection(TrainingItem item, String langCode) {
        // Only langCode1 is compared: for an item with codes "la" and "en" and langCode "en", the
        // card asks for word 2.
        boolean first = langCode.equals(item.getLangCode1());
        word = first ? item.getWord1() : item.getWord2();
        translation = first ? item.getWord2() : item.getWord1();
    }

    public static ArrayList<WordSelection> fromItems(ArrayList<TrainingItem> items, String langCode) {
        ArrayList<WordSelection> cards = new ArrayList<>();
        for (TrainingItem item : items) {
            cards.add(new WordSelection(item, langCode));
        }
        return cards;
    }

    /** Right when one of the recognised texts is the word, letter case aside; otherwise Wrong. */
    AnswerState check(ArrayList<String> words, Locale locale) {
        // When nothing matches, the first recognised text stays as heard; an empty list throws
        // here.
        heard = words.get(0);
        state = AnswerState.Wrong;
        for (String w : words) {
            // Only the candidate is trimmed: for the word "Aqua", " aqua" matches as "aqua", and
            // heard keeps the untrimmed " aqua".
            if (w.trim().toLowerCase(locale).equals(word.toLowerCase(locale))) {
                heard = w;
                state = AnswerState.Right;
                break;
            }
        }
        return state;
    }

    public String getWord() {
        return word;
    }

    String getTranslation() {
        return translation;
    }

    String getHeard() {
        return heard;
    }

    public AnswerState getState() {
        return state;
    }
}
