/*
 * Robolectric tests for the listening, speaking and gap-fill exercises, and for which of them the
 * main menu offers for each language. setUp seeds ten English/Latin pairs, records them in WORDS
 * for looking up answers, and sets up a three-question test with an English voice. Each test opens
 * a page by number and answers every question through the shown choices and the Check button. It
 * then waits for the results screen and reads the saved TestResult from page 20 by its type
 * number.
 */
package app.practice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.MainMenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import app.quiz3.QuestionView;
import app.quiz3.QuizGamesTest;
import app.quiz3.TestResult;
import app.search2.Dictionary;
import languages.Language;
import utils.AppSettings;

/** Listening test (page 14), speaking test (16) and gap fill (18). */
@RunWith(RobolectricTestRunner.class)
public class SpeechAndGapTestsTest {
    /**
     * Maps each English word to its Latin pair and is refilled in every setUp. Tests use it to
     * find the expected answer for a word that was spoken or shown.
     */
    private static final HashMap<String, String> WORDS = new HashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
        AppSettings.setTestQuestionCount(3);
        // no English word is part of a Latin one: the listening test checks that the spoken word is not shown
        String[] w = {"water", "aqua", "girl", "puella", "sailor", "nauta", "sea", "mare", "farmer", "agricola",
                "field", "ager", "moon", "luna", "queen", "regina", "good", "bona", "song", "carmen"};
        // Even indices are the English keys, and the odd index after each one is its Latin value.
        for (int i = 0; i < w.length; i += 2) WORDS.put(w[i], w[i + 1]);
        seed(0, w);
        englishVoice();
    }

    /** Picks the choice the rule accepts, then checks it. */
    private static void answer(Activity a, java.util.function.Predicate<String> right) {
        // Clicks only the first choice that passes the rule. If none passes, Check runs with
        // nothing picked and the Correct assertion fails.
        for (TextView t : shown(find(a, QuestionView.class), TextView.class))
            if (right.test(t.getText().toString())) {
                click(t);
                break;
            }
        click(shownPart(a, "Check"));
        assertNotNull(shownPart(a, "Correct"));
    }

    @Test
    public void listeningTestSpeaksTheHiddenWordAndSavesTheResult() {
        // Without this setting, page 14 reports Latin as unsupported, as the last test shows.
        AppSettings.putString("nativeLangCode", "la");
        Activity a = page(14, 600);
        QuestionView view = find(a, QuestionView.class);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            String heard = spoken();
            // The question's text is the word that is spoken aloud.
            assertEquals(view.getQuestion().getText(), heard);
            assertNull(shownPart(a, heard));
            // The right choice is the Latin word paired with the word that was heard.
            answer(a, WORDS.get(heard)::equals);
            if (i < 3) click(tagged(a, "next"));
        }
        // Gives the delayed results screen time to appear.
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        // Type 4 is the listening test, and get(0) is the result just saved.
        assertEquals(3, results(page(20, 600), 4).get(0).getRightAnswers());
    }

    @Test
    public void listeningTestIgnoresFlingsWhileTheNextTestLoads() throws InterruptedException {
        AppSettings.putString("nativeLangCode", "la");
        Activity a = page(14, 600);
        click(tagged(a, "restart"));
        // the next test starts; a fling while its questions load moves nowhere
        tagged(a, "restart").performClick();
        // The sleep lets the fling land while the new test's questions are still loading.
        Thread.sleep(500);
        QuizGamesTest.flingLeft((View) find(a, QuestionView.class).getParent());
        idle(600);
        assertNotNull(shownPart(a, "1 / 3"));
    }

    @Test
    public void speakingTestMarksEachCardByTheRecognisedWords() {
        AppSettings.putString("nativeLangCode", "la");
        // A package service with the RecognitionService intent filter gives the shadow package
        // manager a recognizer to resolve.
        ComponentName service = new ComponentName("test.speech", "test.speech.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Activity a = page(16, 600);
        click(tagged(a, "speak"));
        // The first speak click asks for RECORD_AUDIO; the permission is granted only after that
        // request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            String word = spoken();
            // The card shows the Latin word, and the English word is what should be spoken.
            assertNotNull(shownPart(a, WORDS.get(word)));
            click(tagged(a, "speak"));
            ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            recognizer.triggerOnReadyForSpeech(new Bundle());
            recognizer.triggerOnEndOfSpeech();
            if (i == 1) { // nothing heard: the microphone stays on for another try
                recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
                click(tagged(a, "speak"));
            }
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                    new ArrayList<>(Arrays.asList("nothing", i < 3 ? word.toUpperCase() : "wrong")));
            recognizer.triggerOnResults(results);
            idle(100);
            // The screen shows the matched hypothesis, or the first one when none matches.
            assertNotNull(shownPart(a, i < 3 ? word.toUpperCase() : "nothing"));
            // Once results arrive, the speak button stays off until the next card.
            assertFalse(tagged(a, "speak").isEnabled());
            if (i < 3) click(tagged(a, "next"));
        }
        click(tagged(a, "restart"));
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        TestResult r = results(page(20, 600), 10).get(0);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
        // the round's time is kept for the saved result and its time bonus
        assertTrue(r.getTime() > 0);
        // The points must stay below the value of this expression, 57.5.
        assertTrue(r.getPoint() < 2 * 10 - 2.5f + 2 * 20);
    }

    @Test
    public void gapFillAsksForTheMissingWordOfAShippedSentence() {
        ArrayList<String> sentences = new ArrayList<>();
        // Collects every shipped Latin sentence, counting ids up from 1 until getEntry returns
        // null.
        for (int id = 1; Dictionary.getEntry(app, "la", id) != null; id++) sentences.add(Dictionary.getEntry(app, "la", id).getText());
        Activity a = page(18, 600);
        QuestionView view = find(a, QuestionView.class);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(shownPart(a, i + " / 3"));
            final String gap = view.getQuestion().getText();
            assertTrue(gap.contains("_____"));
            // A choice is right when putting it into the gap rebuilds one of those sentences.
            answer(a, s -> sentences.contains(gap.replace("_____", s)));
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        assertNotNull(shownPart(a, "Test Results"));
        // Type 9 holds gap-fill results.
        assertEquals(3, results(page(20, 600), 9).get(0).getRightAnswers());
    }

    @Test
    public void theMenuOffersOnlyWhatTheLanguageHas() {
        // Latin has no voice: the menu leaves out listening and speaking, and page 14 refuses it.
        Activity a = page(14, 600);
        assertNotNull(shownPart(a, "This feature is not supported for Latin"));
        assertFalse(tagged(a, "listen").isEnabled());
        // Menu items are looked up by their page number as a tag, so a null result means the item
        // is left out.
        assertNull(new MainMenuView(a, true, true, "la").findViewWithTag(14));
        assertNotNull(new MainMenuView(a, true, true, "en").findViewWithTag(16));
        // Gap fill needs sentences in the language.
        assertNotNull(new MainMenuView(a, true, true, "la").findViewWithTag(18));
        assertNull(new MainMenuView(a, true, true, "de").findViewWithTag(18));
        // Building a QuizView for de directly shows its refusal, since the menu offers no gap fill
        // for de.
        quiz.QuizView gaps = new quiz.QuizView(a, Language.fromCode("de"));
        a.setContentView(gaps.getRootLayout());
        idle(600);
        assertNotNull(shownPart(a, "This feature is not supported for de"));
        assertFalse(tagged(a, "next").isEnabled());
    }
}
