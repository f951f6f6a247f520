/*
 * Runs each translation as a BackgroundTask and keeps finished results in a HashMap. The map is
 * read when show is called and written by the result handler. translate first compares the whole
 * query with the Dictionary's loaded entries for the source language. Failing that, it rebuilds
 * the query word by word through translateWord, which asks Dictionary.lookup.
 */
package app.translate;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.search.DictionaryEntry;
import app.search2.Dictionary;
import app.search2.LookupResult;
import app.search2.Meaning;
import languages.Language;
import tasks.BackgroundTask;

/**
 * The translator's engine, offline through the Dictionary: a known phrase is translated as a
 * whole, anything else word by word with each word's best translation, and unknown words are kept
 * as written. Results are cached per (query, from, to).
 */
public class ResultsPanel {

    public interface ResultListener {
        void onResult(TranslationResult result);
    }

    /** A word, with inner apostrophes or hyphens ("don't", "well-known"). */
    private static final Pattern WORD = Pattern.compile("\\p{L}+(?:['’-]\\p{L}+)*");

    private final Context context;
    private final HashMap<String, TranslationResult> cache = new HashMap<>();
    private ResultListener listener;

    public ResultsPanel(Context context) {
        this.context = context;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Translates off the UI thread and hands the result to the listener on the UI thread; a blank
     * query gives null. With useCache false a cached result is not used and is replaced.
     */
    public void show(final String query, final Language from, final Language to, boolean useCache) {
        // The query is not trimmed for the key, so "aqua" and "aqua " are cached apart.
        final String key = from.getCode() + ">" + to.getCode() + ">" + query;
        final TranslationResult cached = useCache ? cache.get(key) : null;

        new BackgroundTask().execute(new BackgroundTask.BackgroundWork<TranslationResult>() {
            @Override
            public TranslationResult call() {
                // Wrapped as cached so the handler below does not store it again.
                if (cached != null)
                    return new TranslationResult(query, from, to, cached.getText(), cached.getError(), true);
                if (query.trim().isEmpty())
                    return null;
                try {
                    return new TranslationResult(query, from, to, translate(query, from, to), null, false);
                } catch (RuntimeException e) {
                    // A failure comes back as a result holding the exception. It is cached like a
                    // success, so later cached calls repeat it until a call with useCache false.
                    return new TranslationResult(query, from, to, null, e, false);
                }
            }
        }, new BackgroundTask.ResultHandler<TranslationResult>() {
            @Override
            public void onResult(TranslationResult result) {
                // A blank query's null goes to the listener but is never cached.
                if (result != null && !result.isCached())
                    cache.put(key, result);
                // Read at delivery time, so a listener set after show still receives the result.
                if (listener != null)
                    listener.onResult(result);
            }
        });
    }

    private String translate(String query, Language from, Language to) {
        String phraseKey = phraseKey(query, from.getLocale());
        // Phrase matching is skipped when both languages have the same code. Otherwise the first
        // entry whose title gives the same phraseKey returns its first translation.
        ArrayList<DictionaryEntry> phrases = from.getCode().equals(to.getCode()) ? null : Dictionary.loadEntries(context, from.getCode());
        if (phrases != null) {
            for (DictionaryEntry phrase : phrases) {
                if (phraseKey(phrase.getTitle(), from.getLocale()).equals(phraseKey))
                    return phrase.getTranslations()[0];
            }
        }

        Matcher matcher = WORD.matcher(query.trim());
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            // appendReplacement copies the spaces and punctuation between words, and appendTail
            // copies the rest, so "Good water." makes two lookups and keeps the final dot.
            // quoteReplacement stops a "$" or "\" in a translation from being read as a group
            // reference.
            matcher.appendReplacement(text, Matcher.quoteReplacement(translateWord(matcher.group(), from, to)));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    /** Phrases match ignoring case and punctuation: "hello, everyone!" is "Hello, everyone". */
    private static String phraseKey(String text, Locale locale) {
        return text.toLowerCase(locale).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** The best-scored translation of the word, capitalised like it; the word itself when unknown. */
    private String translateWord(String word, Language from, Language to) {
        LookupResult result = Dictionary.lookup(context, word, from, to);
        if (result == null)
            return word;

        app.search2.Translation best = null;
        for (Meaning meaning : result.getMeanings()) {
            for (app.search2.Translation translation : meaning.getTranslations()) {
                // The test is strictly greater, so among equal scores the earliest meaning and
                // translation win.
                if (best == null || translation.getScore() > best.getScore())
                    best = translation;
            }
        }
        String text = best.getText();
        // A capital first letter carries over in the target locale: "Water" translated as "aqua"
        // gives "Aqua". DictionaryBootstrap rejects empty translation texts, so substring(0, 1)
        // has a character to take.
        return Character.isUpperCase(word.charAt(0)) ? text.substring(0, 1).toUpperCase(to.getLocale()) + text.substring(1) : text;
    }
}
