/*
 * Small string helpers built on explicit index loops: split cuts at one character, and trim moves
 * start and end indexes inward while the end character is in the given set.
 */
package utils;

import java.util.ArrayList;

public class StringUtils {

    /** Splits at every separator (no regex); empty fields are kept, so "a|" gives "a" and "". */
    public static String[] split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The field after the last separator is always added, so "" gives one empty string and
        // "a||b" gives three fields.
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Removes the given characters from both ends. */
    public static String trim(String text, char[] chars) {
        int start = 0, end = text.length();
        while (start < end && contains(chars, text.charAt(start))) start++;
        while (end > start && contains(chars, text.charAt(end - 1))) end--;
        // When every character is trimmed the two indexes meet, and an empty string comes back.
        return text.substring(start, end);
    }

    public static String trimSpaces(String text) {
        return trim(text, new char[] { ' ' });
    }

    /** Removes leading white space only. */
    public static String trimStart(String text) {
        int start = 0;
        while (start < text.length() && Character.isWhitespace(text.charAt(start))) start++;
        return text.substring(start);
    }

    private static boolean contains(char[] chars, char c) {
        for (char x : chars)
            if (x == c) return true;
        return false;
    }
}
