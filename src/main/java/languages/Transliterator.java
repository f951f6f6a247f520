/*
 * Transliterates text by finding each character's lowercase form in `CYRILLIC` and appending the
 * `LATIN` entry at the same index, so the two tables must stay aligned position by position.
 * Characters not found pass through unchanged.
 */
package languages;

/** Writes Cyrillic text (Russian, Ukrainian, Bulgarian, Macedonian) in Latin letters. */
public class Transliterator {
    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяіїєґѓќљњџѕј";
    private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "yo", "zh", "z", "i", "y",
            "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "",
            "y", "", "e", "yu", "ya", "i", "yi", "ye", "g", "gj", "kj", "lj", "nj", "dzh", "dz", "j" };

    public static String transliterate(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            int i = CYRILLIC.indexOf(Character.toLowerCase(c));
            if (i < 0) {
                sb.append(c);
            } else if (Character.isUpperCase(c) && LATIN[i].length() > 0) {
                sb.append(Character.toUpperCase(LATIN[i].charAt(0))).append(LATIN[i].substring(1));
            } else {
                sb.append(LATIN[i]);
            }
        }
        return sb.toString();
    }
}
