package com.bratenix.englatinfree;

import android.content.Context;

import languages.Language;
import languages.LanguageStore;
import utils.AppSettings;

/**
 * The app's language pair, English and Latin. The user's native language is kept in AppSettings
 * under "nativeLangCode" (English by default); the other one is the foreign language. The
 * dictionary searches from the foreign language into the native one, and the tests train the
 * foreign language and take answers in the native one (the study language).
 */
public class WordSelection implements LanguageStore {
    private static WordSelection instance;

    public static synchronized WordSelection getInstance(Context context) {
        if (instance == null) instance = new WordSelection();
        return instance;
    }

    public Language getNativeLanguage() {
        return Language.LATIN.getCode().equals(AppSettings.getString("nativeLangCode", "en"))
                ? Language.LATIN : Language.ENGLISH;
    }

    public Language getForeignLanguage() {
        return getNativeLanguage() == Language.ENGLISH ? Language.LATIN : Language.ENGLISH;
    }

    public void changeNativeLanguage(String code) {
        AppSettings.putString("nativeLangCode", Language.LATIN.getCode().equals(code) ? "la" : "en");
    }

    public Language getLeftLanguage() {
        return Language.ENGLISH;
    }

    public Language getRightLanguage() {
        return Language.LATIN;
    }

    /** The dictionary's "from" side. */
    public Language getSourceLanguage() {
        return getForeignLanguage();
    }

    /** The dictionary's "to" side, the language of the user interface. */
    public Language getTargetLanguage() {
        return getNativeLanguage();
    }

    /** The language practised in the tests: spoken, written and listened to. */
    public Language getTrainingLanguage() {
        return getForeignLanguage();
    }

    /** The language the tests take answers in. */
    public Language getStudyLanguage() {
        return getNativeLanguage();
    }

    /** Show the English grammar pages (irregular and phrasal verbs): English is in the pair. */
    public boolean showMainButtons() {
        return true;
    }

    /** Show the phrase book: phrases ship for this pair. */
    public boolean showExtraButtons() {
        return true;
    }
}
