package app.translate;

/**
 * Turns a translator result into the Translation that the translator shows and saves in the
 * history.
 */
public class TranslationParser {

    /**
     * Null when the result holds no translated text.
     */
    public static Translation parse(TranslationResult result) {
        if (result.getText() == null || result.getText().isEmpty())
            return null;

        Translation translation = new Translation();
        translation.setFromSentence(result.getQuery());
        translation.setToSentence(result.getText());
        translation.setFromLanguage(result.getFromLanguage());
        translation.setToLanguage(result.getToLanguage());
        return translation;
    }
}
