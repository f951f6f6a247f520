/*
 * Holds the dictionary in static collections filled by DictionaryBootstrap. These are headword
 * TreeMaps per direction keyed "from>to", sentence and phrase pairs as two-element arrays in PAIR
 * order, and pronunciations keyed "code|word". Public entry points call ensureInitialized,
 * directly or through the private table(context, …), before reading. Package-private helpers such
 * as table(from, to), related and sentencesWith read the maps as they are, so their callers must
 * load first. All text is normalised with key, and suggestions combine prefix ranges of the sorted
 * maps with edit distance.
 */
package app.search2;

import android.content.Context;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.bratenix.englatinfree.WordSelection;

import languages.Language;

/**
 * The offline English–Latin dictionary, kept in memory. Headwords are directional (from → to) and
 * matched case-insensitively in the from-language's locale. Every method loads the shipped data
 * first (DictionaryBootstrap), so it may be called from any thread and in any order.
 */
public class Dictionary {
    /** The languages of sentences.mer and phrases.mer: English first, Latin after the '|'. */
    static final String[] PAIR = { "en", "la" };

    /**
     * Each TreeMap is sorted by normalised key, which lets startingWith take every key with a
     * given prefix as one subMap range.
     */
    static final HashMap<String, TreeMap<String, Headword>> headwords = new HashMap<>();
    /**
     * Sentence ids are list positions plus one. Index 0 of each array is English and index 1 is
     * Latin.
     */
    static final ArrayList<String[]> sentences = new ArrayList<>();
    static final ArrayList<String[]> phrases = new ArrayList<>();
    /**
     * Keys are the language code, '|' and key(word); the getters wrap a found value in slashes.
     */
    static final HashMap<String, String> pronunciations = new HashMap<>();

    /**
     * Returned for a direction without a table, so callers can iterate or call get without a null
     * check. It is shared, and nothing here adds to it.
     */
    private static final TreeMap<String, Headword> NONE = new TreeMap<>();
    private static final Random random = new Random();

    /** A stored headword of one direction with its meanings in file order. */
    static class Headword {
        final String word;
        final ArrayList<Meaning> meanings = new ArrayList<>();
        /**
         * Sort weight for startingWith, higher first.
         */
        int lookups;

        Headword(String word) {
            this.word = word;
        }
    }

    /**
     * Creates the table and the headword on first use. Spellings that normalise to the same key
     * share one headword, which keeps the first spelling: adding "Aqua" then "aqua" gives one
     * headword "Aqua" with two meanings. Every headword therefore has at least one meaning.
     */
    static void addMeaning(String from, String to, String word, Meaning meaning) {
        TreeMap<String, Headword> table = headwords.get(from + ">" + to);
        if (table == null) {
            table = new TreeMap<>();
            headwords.put(from + ">" + to, table);
        }
        String key = key(word, Language.fromCode(from));
        Headword headword = table.get(key);
        if (headword == null) {
            headword = new Headword(word);
            table.put(key, headword);
        }
        headword.meanings.add(meaning);
    }

    /**
     * Trims and lowercases in the language's locale, so " Magnus " becomes "magnus". Stored keys
     * and lookups both pass through here, so they compare alike.
     */
    static String key(String word, Language language) {
        return word.trim().toLowerCase(language.getLocale());
    }

    static TreeMap<String, Headword> table(Language from, Language to) {
        TreeMap<String, Headword> table = headwords.get(from.getCode() + ">" + to.getCode());
        return table == null ? NONE : table;
    }

    private static TreeMap<String, Headword> table(Context context, Language from, Language to) {
        DictionaryBootstrap.ensureInitialized(context);
        return table(from, to);
    }

    /** The other language of the app's pair. */
    static Language otherLanguage(Language language) {
        // "en" gives "la", and every other code, not only "la", gives "en".
        return Language.fromCode(PAIR[0].equals(language.getCode()) ? PAIR[1] : PAIR[0]);
    }

    public static boolean containsWord(Context context, String word, Language from, Language to) {
        return lookup(context, word, from, to) != null;
    }

    /** The exact headword, ignoring case; null when the from → to dictionary lacks it. */
    public static LookupResult lookup(Context context, String word, Language from, Language to) {
        // Null arguments return null instead of throwing.
        if (word == null || from == null || to == null) {
            return null;
        }
        Headword headword = table(context, from, to).get(key(word, from));
        return headword == null ? null : new LookupResult(word, headword, from, to);
    }

    public static LookupResult lookupSuggestion(Context context, Suggestion suggestion) {
        return lookup(context, suggestion.getWord(), suggestion.getSourceLanguage(), suggestion.getTargetLanguage());
    }

    /**
     * For a stored word that lookup no longer finds: the reverse direction, then the same word
     * without accents; null when neither finds it.
     */
    public static LookupResult lookupFallback(Context context, String word, Language from, Language to) {
        // to and from are swapped here, so the opposite direction is tried first.
        LookupResult result = lookup(context, word, to, from);
        if (result != null || word == null) {
            return result;
        }
        // NFD splits accented letters into a base letter plus marks, and the marks are removed, so
        // "rosā" becomes "rosa". The scan is linear over the table and returns the first match in
        // key order.
        String plain = plain(key(word, from));
        for (Headword headword : table(context, from, to).values()) {
            if (plain(key(headword.word, from)).equals(plain)) {
                return new LookupResult(word, headword, from, to);
            }
        }
        return null;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * "Did you mean": up to 10 headwords that start with the word or are a few letters away from
     * it (one edit for every three letters, at least one), closest first; null when none.
     */
    public static ArrayList<Suggestion> findSuggestions(Context context, String word, Language from, Language to) {
        String key = key(word, from);
        // Allows one edit per three letters, rounded down, but at least one. "aqau" (4 letters)
        // allows 1, so "aqua" at distance 2 is left out; a 9-letter word allows 3.
        int limit = Math.max(1, key.length() / 3);
        TreeMap<Integer, ArrayList<Suggestion>> byDistance = new TreeMap<>();
        for (Map.Entry<String, Headword> e : table(context, from, to).entrySet()) {
            // A headword that starts with the key counts as distance 0 whatever its length, so
            // prefix matches rank before misspellings.
            int distance = e.getKey().startsWith(key) ? 0 : distance(key, e.getKey());
            // The exact headword is left out, since it needs no correction.
            if (distance <= limit && !e.getKey().equals(key)) {
                if (!byDistance.containsKey(distance)) byDistance.put(distance, new ArrayList<Suggestion>());
                // meanings.get(0) is safe because addMeaning never creates a headword without a
                // meaning.
                byDistance.get(distance).add(new Suggestion(e.getValue().word, from, to, e.getValue().meanings.get(0).getKind()));
            }
        }
        ArrayList<Suggestion> suggestions = new ArrayList<>();
        for (ArrayList<Suggestion> list : byDistance.values()) {
            suggestions.addAll(list);
        }
        // byDistance runs in ascending distance, and key order within each distance, so the first
        // 10 are the closest; the subList is copied into a list of its own.
        return suggestions.isEmpty() ? null : new ArrayList<>(suggestions.subList(0, Math.min(10, suggestions.size())));
    }

    /** Levenshtein distance. */
    private static int distance(String a, String b) {
        // Keeps only two rows of the table, so memory grows with b's length and time with both
        // lengths.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // The cheapest of an insertion, a deletion, or a substitution (free when the
                // letters match).
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            // After the swap, previous holds the row just computed, which is why the result is
            // read from previous.
            int[] t = previous;
            previous = current;
            current = t;
        }
        return previous[b.length()];
    }

    /** Headwords of from → to starting with the text, most looked-up first, then alphabetical. */
    static ArrayList<Suggestion> startingWith(Context context, String text, Language from, Language to, int max) {
        String key = key(text, from);
        // The range from key up to key followed by the highest char value covers the keys that
        // begin with key: "mag" gives "magister" and "magnus". An empty text gives nearly the
        // whole table.
        ArrayList<Headword> found = new ArrayList<>(table(context, from, to).subMap(key, key + Character.MAX_VALUE).values());
        // Collections.sort is stable, so headwords with equal lookups keep the TreeMap's
        // alphabetical order.
        Collections.sort(found, (a, b) -> b.lookups - a.lookups);
        ArrayList<Suggestion> suggestions = new ArrayList<>();
        for (int i = 0; i < found.size() && i < max; i++) {
            suggestions.add(new Suggestion(found.get(i).word, from, to, found.get(i).meanings.get(0).getKind()));
        }
        return suggestions;
    }

    /** The same word as a headword of a → b, or null. */
    public static Suggestion findMoreLink(Context context, String word, Language a, Language b) {
        LookupResult result = lookup(context, word, a, b);
        return result == null ? null : result.getEntry();
    }

    /** A random headword of the app's source → target dictionary. */
    public static LookupResult getRandomWord(Context context) {
        Language from = WordSelection.getInstance(context).getSourceLanguage();
        Language to = WordSelection.getInstance(context).getTargetLanguage();
        ArrayList<Headword> all = new ArrayList<>(table(context, from, to).values());
        if (all.isEmpty()) {
            return null;
        }
        Headword headword = all.get(random.nextInt(all.size()));
        return new LookupResult(headword.word, headword, from, to);
    }

    /**
     * Words of the same kind in language that translate the same words as word does, e.g. for
     * "magnus" the other Latin words for "great": "ingens". A negative kind takes every meaning.
     */
    static String[] related(String word, Language language, Language other, int kind) {
        // Reads the tables without loading; getRelatedWords loads first.
        Headword headword = table(language, other).get(key(word, language));
        if (headword == null) {
            return null;
        }
        LinkedHashSet<String> words = new LinkedHashSet<>();
        for (Meaning meaning : headword.meanings) {
            if (kind >= 0 && meaning.getKind() != kind) continue;
            for (Translation translation : meaning.getTranslations()) {
                Headword back = table(other, language).get(key(translation.getText(), other));
                if (back == null) continue;
                for (Meaning backMeaning : back.meanings) {
                    // Only back meanings of the forward meaning's kind count, even when kind is
                    // negative.
                    if (backMeaning.getKind() != meaning.getKind()) continue;
                    for (Translation t : backMeaning.getTranslations()) {
                        // The word itself is left out by key. The set drops exact duplicates and
                        // keeps the order they were found in, but "Ingens" and "ingens" would both
                        // stay, being different texts.
                        if (!key(t.getText(), language).equals(key(word, language))) words.add(t.getText());
                    }
                }
            }
        }
        return words.isEmpty() ? null : words.toArray(new String[0]);
    }

    public static String[] getRelatedWords(Context context, int kind, String word, Language language, Language other) {
        DictionaryBootstrap.ensureInitialized(context);
        return related(word, language, other, kind);
    }

    /** Ids (1-based) of the sentences in language that hold word as a whole word; null when none. */
    static int[] sentencesWith(String word, Language language) {
        // Only "en" and "la" have a side; any other language returns null.
        int side = indexOf(language.getCode());
        if (side < 0) {
            return null;
        }
        // The letter lookarounds make the match whole-word: "aqua" is found in "aqua est" but not
        // in "aquarium". Pattern.quote keeps characters such as '.' literal.
        Pattern pattern = Pattern.compile("(?<!\\p{L})" + Pattern.quote(word) + "(?!\\p{L})",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            // Ids are 1-based, matching getEntry.
            if (pattern.matcher(sentences.get(i)[side]).find()) ids.add(i + 1);
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result.length == 0 ? null : result;
    }

    private static int indexOf(String code) {
        return PAIR[0].equals(code) ? 0 : PAIR[1].equals(code) ? 1 : -1;
    }

    /** Sentence id (1-based line of sentences.mer) in the given language, or null. */
    public static DictionaryEntry getEntry(Context context, String langCode, int id) {
        DictionaryBootstrap.ensureInitialized(context);
        int side = indexOf(langCode);
        // Id 0, a negative id or one past the last sentence returns null, as does an unknown
        // language.
        return side < 0 || id < 1 || id > sentences.size() ? null : new DictionaryEntry(sentences.get(id - 1)[side]);
    }

    /** A random sentence in the language (the gap-fill text), or null. */
    public static DictionaryEntry getRandomEntry(Context context, String langCode) {
        // isAvailable ensures at least one sentence, so nextInt gets a positive bound and the id
        // falls between 1 and the sentence count.
        return isAvailable(context, langCode) ? getEntry(context, langCode, 1 + random.nextInt(sentences.size())) : null;
    }

    /** Whether there are sentences in the language. */
    public static boolean isAvailable(Context context, String langCode) {
        DictionaryBootstrap.ensureInitialized(context);
        // Both languages read the same sentence pairs, so they are available together or not at
        // all.
        return indexOf(langCode) >= 0 && !sentences.isEmpty();
    }

    /**
     * The phrases whose title is in the language: the English phrases of phrases.mer as written,
     * or for Latin each Latin translation with the English phrases it translates. Null for any other
     * language.
     */
    public static ArrayList<app.search.DictionaryEntry> loadEntries(Context context, String langCode) {
        DictionaryBootstrap.ensureInitialized(context);
        int side = indexOf(langCode);
        if (side < 0) {
            return null;
        }
        return toEntries(phrases, side);
    }

    /**
     * Entries of "English|Latin" pairs: from English (side 0) each pair as written, from Latin each
     * of its " & "-separated translations as a title listing the English phrases it translates.
     */
    public static ArrayList<app.search.DictionaryEntry> toEntries(ArrayList<String[]> pairs, int side) {
        LinkedHashMap<String, String> titles = new LinkedHashMap<>();
        for (String[] pair : pairs) {
            if (side == 0) {
                // A repeated English phrase replaces its earlier translation but keeps its first
                // position, because LinkedHashMap order ignores re-insertion.
                titles.put(pair[0], pair[1]);
                continue;
            }
            // Given "water|aqua" and "rain water|aqua & imber", the Latin side yields "aqua|water
            // & rain water" and "imber|rain water".
            for (String title : pair[1].split(" & ")) {
                String old = titles.get(title);
                titles.put(title, old == null ? pair[0] : old + " & " + pair[0]);
            }
        }
        ArrayList<app.search.DictionaryEntry> entries = new ArrayList<>();
        for (Map.Entry<String, String> e : titles.entrySet()) {
            entries.add(new app.search.DictionaryEntry(e.getKey() + "|" + e.getValue()));
        }
        return entries;
    }

    /** A random phrase of codes[0] with its codes[1] translations, or null. */
    public static app.search.DictionaryEntry getRandomEntry(Context context, String[] codes) {
        ArrayList<app.search.DictionaryEntry> entries = loadEntries(context, codes[0]);
        // Only codes[0] chooses the data; codes[1] only has to be a known code different from it.
        if (entries == null || entries.isEmpty() || indexOf(codes[1]) < 0 || codes[0].equals(codes[1])) {
            return null;
        }
        return entries.get(random.nextInt(entries.size()));
    }

    /** The pronunciation of a word, e.g. "/ˈwɔːtə/" for English "water"; null when unknown. */
    public static String getPronunciation(Context context, String word, String langCode) {
        DictionaryBootstrap.ensureInitialized(context);
        String pronunciation = pronunciations.get(langCode + "|" + key(word, Language.fromCode(langCode)));
        return pronunciation == null ? null : "/" + pronunciation + "/";
    }

    /** The pronunciation of a text, word by word (unknown words as written); null when no word is known. */
    public static String getTransliteration(Context context, String text, String langCode) {
        DictionaryBootstrap.ensureInitialized(context);
        StringBuilder sb = new StringBuilder();
        boolean known = false;
        // Splits on runs of characters that are neither letters nor apostrophes, so "Salve,
        // amice!" gives "Salve" and "amice". Text that begins with such a character yields a
        // leading empty piece, which the next line skips.
        for (String word : text.trim().split("[^\\p{L}']+")) {
            if (word.isEmpty()) continue;
            String pronunciation = pronunciations.get(langCode + "|" + key(word, Language.fromCode(langCode)));
            known |= pronunciation != null;
            // Unknown words stay as written between known ones: with only "aqua" known, as P,
            // "aqua nova" gives "/P nova/".
            sb.append(sb.length() == 0 ? "" : " ").append(pronunciation == null ? word : pronunciation);
        }
        return known ? "/" + sb + "/" : null;
    }

    /** The article of a German noun; no German data ships with the English–Latin pair. */
    public static String getArticle(Context context, String word) {
        return null;
    }
}
