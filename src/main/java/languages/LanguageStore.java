/*
 * Gives the learner's native and foreign languages, swaps them by code, and lists the pair in a
 * fixed left and right order.
 */
package languages;

/** The user's language pair: the native language and the foreign one being learnt. */
public interface LanguageStore {
    Language getNativeLanguage();

    Language getForeignLanguage();

    /** Makes the language with this code native; the former native language becomes foreign. */
    void changeNativeLanguage(String code);

    /** The two languages of the pair in their fixed order. */
    Language getLeftLanguage();

    Language getRightLanguage();
}
