/*
 * Parses one raw dictionary line into a title and its translations, and renders those translations
 * as a bulleted list.
 */
package app.search;

import utils.StringUtils;

public class DictionaryEntry {
    private final String title;
    private final String[] translations;

    public DictionaryEntry(String value) {
        String[] words = StringUtils.split(value, '|');
        title = words[0];
        // The input needs a segment after '|', since index 1 is read; "Katze & Kater" in that
        // segment yields two translations.
        translations = words[1].split(" & ");
    }

    public String[] getTranslations() {
        return translations;
    }

    public String getBulletedTranslations() {
        // Translations a and b give "• a", a newline, then "• b"; no bullet follows the last one.
        StringBuilder meanings = new StringBuilder("• ");
        for (int i = 0; i < translations.length; i++) {
            meanings.append(translations[i]);
            if (i < translations.length - 1) {
                meanings.append("\n• ");
            }
        }
        return meanings.toString();
    }

    public String getTitle() {
        return title;
    }
}
