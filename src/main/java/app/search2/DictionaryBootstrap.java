/*
 * Parses four asset files into Dictionary's shared collections: dict.mer into meanings per
 * headword, sentences.mer and phrases.mer into English–Latin pairs, and pron.mer into
 * pronunciations. ensureInitialized drives the whole load and calls readLines for each file, while
 * addPair checks the two-column files. The static flag is set only after all four files are read.
 * The method's lock makes a concurrent caller wait until loading ends.
 */
package app.search2;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import languages.Language;
import utils.StringUtils;

/**
 * Reads the dictionary files of assets/Database into Dictionary's memory, once. Every Dictionary
 * method calls it first, so the order of callers does not matter; later calls return at once.
 * A malformed line is logged and skipped.
 */
public class DictionaryBootstrap {
    private static boolean initialized = false;

    public static synchronized void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }
        // dict.mer: from|to|headword|part of speech|translation[:score];translation[:score]...
        for (String line : readLines(context, "dict.mer")) {
            String[] fields = StringUtils.split(line, '|');
            try {
                // Example: "en|la|water|noun|aqua:0.9;lympha" passes, giving aqua at 0.9 and
                // lympha at the default 1. A line with another field count or no headword jumps to
                // the catch, so none of it is added.
                if (fields.length != 5 || fields[2].isEmpty()) throw new IllegalArgumentException();
                String[] words = StringUtils.split(fields[4], ';');
                Translation[] translations = new Translation[words.length];
                for (int i = 0; i < words.length; i++) {
                    // lastIndexOf lets the text itself hold colons: "ad:hoc:0.5" gives "ad:hoc"
                    // scored 0.5. A score that is not a number throws NumberFormatException, which
                    // drops the whole line, since addMeaning is reached only after every
                    // translation parsed.
                    int colon = words[i].lastIndexOf(':');
                    translations[i] = colon < 0 ? new Translation(words[i], 1f)
                            : new Translation(words[i].substring(0, colon), Float.parseFloat(words[i].substring(colon + 1)));
                    if (translations[i].getText().isEmpty()) throw new IllegalArgumentException();
                }
                Dictionary.addMeaning(fields[0], fields[1], fields[2], new Meaning(fields[3], translations));
            } catch (RuntimeException ex) {
                Log.w("DictionaryBootstrap", "bad line in dict.mer: " + line);
            }
        }
        // sentences.mer and phrases.mer: English|Latin
        for (String line : readLines(context, "sentences.mer")) {
            addPair(Dictionary.sentences, line);
        }
        for (String line : readLines(context, "phrases.mer")) {
            addPair(Dictionary.phrases, line);
        }
        // pron.mer: language|word|pronunciation
        for (String line : readLines(context, "pron.mer")) {
            String[] fields = StringUtils.split(line, '|');
            if (fields.length == 3) {
                // The key joins the language field, a bar and Dictionary.key of the word for that
                // language.
                Dictionary.pronunciations.put(fields[0] + "|" + Dictionary.key(fields[1], Language.fromCode(fields[0])), fields[2]);
            } else {
                Log.w("DictionaryBootstrap", "bad line in pron.mer: " + line);
            }
        }
        initialized = true;
    }

    private static void addPair(ArrayList<String[]> list, String line) {
        String[] pair = StringUtils.split(line, '|');
        // Each pair is kept as a two-element array, English first.
        if (pair.length == 2 && !pair[0].isEmpty() && !pair[1].isEmpty()) {
            list.add(pair);
        } else {
            Log.w("DictionaryBootstrap", "bad line: " + line);
        }
    }

    /** The non-empty lines of assets/Database/name, read as UTF-8; none when the file is missing. */
    public static ArrayList<String> readLines(Context context, String name) {
        ArrayList<String> lines = new ArrayList<>();
        // A missing file throws here and is caught below, so that file adds no lines; lines read
        // before a later read error are still returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("Database/" + name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Trimmed, so outer spaces never reach the first or last field of a line.
                    lines.add(line.trim());
                }
            }
        } catch (IOException ex) {
            Log.e("DictionaryBootstrap", "cannot read " + name, ex);
        }
        return lines;
    }
}
