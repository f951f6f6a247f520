/*
 * Checks the dictionary layer straight against its bundled data, with no page involved. It covers
 * lookups by case and direction, meanings grouped by part of speech, examples and related words,
 * spelling suggestions and the fallback lookup, and prefix suggestions from SuggestionProvider. It
 * also checks that every line of each data file is loaded and how PhrasePart resolves verb forms.
 * Every call goes through Dictionary's or PhrasePart's static methods with the Robolectric
 * application as context, and reset runs before each test so all of them start from the same
 * shared state.
 */
package app.search2;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

import grammar.PhrasePart;
import languages.Language;

import static org.junit.Assert.*;
import static testing.AppTestSupport.reset;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * The Robolectric application is the context passed to every Dictionary, DictionaryBootstrap
     * and PhrasePart call below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Direction is given by argument order: (en, la) asks English → Latin and (la, en) asks Latin
     * → English.
     */
    private final Language en = Language.fromCode("en"), la = Language.fromCode("la");

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Maps a null list to an empty one, so the contains checks below never throw when nothing was
     * found.
     */
    private static ArrayList<String> words(ArrayList<Suggestion> list) {
        ArrayList<String> words = new ArrayList<>();
        if (list != null) for (Suggestion s : list) words.add(s.getWord());
        return words;
    }

    @Test
    public void lookupIgnoresCaseAndKeepsDirection() {
        LookupResult water = Dictionary.lookup(context, "WATER", en, la);
        // The request keeps the typed case "WATER", while the entry carries the stored headword
        // "water".
        assertEquals("WATER", water.getRequest().getWord());
        assertEquals("water", water.getEntry().getWord());
        assertEquals("noun", water.getMeanings()[0].getLabel());
        // The same kind 8 is passed as the first argument of getRelatedWords at the end of this
        // test.
        assertEquals(8, water.getMeanings()[0].getKind());
        assertEquals("aqua", water.getMeanings()[0].getTranslations()[0].getText());
        assertTrue(Dictionary.containsWord(context, "Aqua", la, en));
        // A headword belongs to its own direction only.
        assertFalse(Dictionary.containsWord(context, "aqua", en, la));
        // Asked in the wrong direction, lookup returns null instead of trying the other one.
        assertNull(Dictionary.lookup(context, "water", la, en));
        assertNotNull(Dictionary.findMoreLink(context, "in", la, en));
        // "water" is no Latin headword, so there is no link for it from the Latin side.
        assertNull(Dictionary.findMoreLink(context, "water", la, en));
        // One Meaning per part of speech: liber is a noun (book) and an adjective (free).
        Meaning[] liber = Dictionary.lookup(context, "liber", la, en).getMeanings();
        assertEquals("book", liber[0].getTranslations()[0].getText());
        assertEquals("free", liber[1].getTranslations()[0].getText());
        // The second translation of "old" carries 60 percent, compared within 0.01.
        assertEquals(60.0, Dictionary.lookup(context, "old", en, la).getMeanings()[0].getTranslations()[1].getPercentage(), 0.01);
        // Examples are sentences holding the headword as a whole word; related words share a meaning.
        int[] examples = Dictionary.lookup(context, "aqua", la, en).getExamples();
        assertTrue(Dictionary.getEntry(context, "la", examples[0]).getText().contains("Aqua"));
        // A word with no example sentence gives null, not an empty array.
        assertNull(Dictionary.lookup(context, "iuvo", la, en).getExamples());
        // getSuggestions are related headwords stored with the entry, unlike the spelling
        // suggestions of the next test.
        assertTrue(java.util.Arrays.asList(Dictionary.lookup(context, "magnus", la, en).getSuggestions()).contains("ingens"));
        assertArrayEquals(new String[] { "unda" }, Dictionary.getRelatedWords(context, 8, "aqua", la, en));
    }

    @Test
    public void suggestionsWhenNothingIsFound() {
        assertNull(Dictionary.lookup(context, "watr", en, la));
        // Though "watr" is not found, findSuggestions offers near spellings in the same direction;
        // with no near word at all it returns null rather than an empty list.
        assertTrue(words(Dictionary.findSuggestions(context, "watr", en, la)).contains("water"));
        assertTrue(words(Dictionary.findSuggestions(context, "puela", la, en)).contains("puella"));
        assertNull(Dictionary.findSuggestions(context, "xyzzyq", en, la));
        // The fallback strips the macron, so "āqua" finds "aqua"; asked Latin → English for
        // "water" it still finds the English headword, and it gives null only when nothing
        // matches.
        assertEquals("aqua", Dictionary.lookupFallback(context, "āqua", la, en).getEntry().getWord());
        assertEquals("water", Dictionary.lookupFallback(context, "water", la, en).getEntry().getWord());
        assertNull(Dictionary.lookupFallback(context, "watr", en, la));

        SuggestionProvider provider = new SuggestionProvider();
        assertTrue(provider.isSuggestable("aq"));
        // A trailing space or a blank query is not suggestable.
        assertFalse(provider.isSuggestable("aq "));
        assertFalse(provider.isSuggestable("  "));
        // suggest matches the prefix in any case and draws on both directions, while suggestIn
        // keeps to the given one, so "aq" from English yields an empty list.
        ArrayList<String> both = words(provider.suggest(context, "Aq", la, en));
        assertTrue(both.contains("aqua") && both.contains("aquila"));
        assertEquals(new ArrayList<String>(), words(provider.suggestIn(context, "aq", en, la)));
        assertTrue(words(provider.suggest(context, "wat", la, en)).contains("water"));
    }

    @Test
    public void everyLineOfTheDataLoads() {
        // The static tables below are read directly, so loading is forced first.
        DictionaryBootstrap.ensureInitialized(context);
        int meanings = 0;
        // One dict.mer line per meaning: the meanings summed over every direction's table must
        // equal the file's line count, so a dropped or merged line fails here.
        for (java.util.TreeMap<String, Dictionary.Headword> table : Dictionary.headwords.values())
            for (Dictionary.Headword h : table.values()) meanings += h.meanings.size();
        assertEquals(DictionaryBootstrap.readLines(context, "dict.mer").size(), meanings);
        assertEquals(DictionaryBootstrap.readLines(context, "sentences.mer").size(), Dictionary.sentences.size());
        assertEquals(DictionaryBootstrap.readLines(context, "phrases.mer").size(), Dictionary.loadEntries(context, "en").size());
        assertEquals(DictionaryBootstrap.readLines(context, "pron.mer").size(), Dictionary.pronunciations.size());
        assertEquals(DictionaryBootstrap.readLines(context, "verbs.mer").size(), PhrasePart.getAll(context).size());
        for (String line : DictionaryBootstrap.readLines(context, "phrasal.mer"))
            assertTrue(line, new app.search.DictionaryEntry(line).getTranslations()[0].length() > 0);
        // trai.mer, as TrainingDatabase reads it; every pair is also in the dictionary.
        ArrayList<String> pairs = DictionaryBootstrap.readLines(context, "trai.mer");
        assertTrue(pairs.size() >= 300);
        assertEquals(pairs.size(), new HashSet<>(pairs).size());
        for (String line : pairs) {
            // Each pair reads like "en=water|la=aqua|0": both words 1 to 13 characters with no '='
            // or '|', and a closing "|0".
            assertTrue(line, line.matches("en=[^=|]{1,13}\\|la=[^=|]{1,13}\\|0"));
            // For "en=water|la=aqua|0", indexOf("la=") + 3 points just past "la=" and length - 2
            // drops the closing "|0", leaving "aqua".
            assertNotNull(line, Dictionary.lookup(context, line.substring(line.indexOf("la=") + 3, line.length() - 2), la, en));
        }
        assertTrue(Dictionary.loadEntries(context, "la").get(0).getTranslations()[0].length() > 0);
        assertNotNull(Dictionary.getRandomEntry(context, new String[] { "la", "en" }));
        assertTrue(Dictionary.isAvailable(context, "la"));
        // There is no German data, so isAvailable is false for "de".
        assertFalse(Dictionary.isAvailable(context, "de"));
        assertEquals("/ˈwɔːtə/", Dictionary.getPronunciation(context, "Water", "en"));
        // The sentence comes back as one transcription inside a single pair of slashes, with the
        // final full stop dropped.
        assertEquals("/ˈwɔːtə is ɡʊd/", Dictionary.getTransliteration(context, "Water is good.", "en"));
    }

    @Test
    public void phrasePartFindsAVerbByItsPastForm() {
        // The past form "went" returns the whole verb, with every English form and the Latin verb;
        // "learnt" and "lay" also resolve to a base, and a non-verb gives null.
        PhrasePart go = PhrasePart.find(context, "went");
        assertEquals("go", go.getBase());
        assertEquals("gone", go.getPastParticiple());
        assertEquals("goes", go.getThirdPerson());
        assertEquals("going", go.getPresentParticiple());
        assertEquals("eo", go.getLatin());
        assertEquals("learn", PhrasePart.find(context, "learnt").getBase());
        assertEquals("lay", PhrasePart.find(context, "lay").getBase());
        assertNull(PhrasePart.find(context, "water"));
    }
}
