package app.practice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.MainMenuView;
import com.bratenix.englatinfree.AppsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.dict.TrainingDatabase;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import app.search2.Dictionary;
import languages.Language;
import languages.LanguageUtils;
import utils.AppSettings;

/** Listening test (page 14), speaking test (16) and gap fill (18). */
@RunWith(RobolectricTestRunner.class)
public class SpeechAndGapTestsTest {
    private static final HashMap<String, String> WORDS = new HashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{TrainingDatabase.class, ResultsDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppSettings.init(app);
        AppSettings.setTestQuestionCount(3);
        String[] w = {"water", "aqua", "girl", "puella", "sailor", "nauta", "sea", "mare", "farmer", "agricola",
                "field", "ager", "poet", "poeta", "queen", "regina", "good", "bona", "song", "carmen"};
        for (int i = 0; i < w.length; i += 2) {
            WORDS.put(w[i], w[i + 1]);
            ContentValues row = new ContentValues();
            row.put("word1", w[i]);
            row.put("word2", w[i + 1]);
            row.put("langCode1", "en");
            row.put("langCode2", "la");
            row.put("askingCount", 0);
            row.put("correctCount", 0);
            row.put("memorized", 0);
            TrainingDatabase.getInstance(app).getWritableDatabase().insert("trainingItems", null, row);
        }
        // The speech engine as MainActivity sets it up, with an English voice.
        LanguageUtils.release();
        LanguageUtils.setup(app, Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity page(int id) {
        Activity a = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", id)).setup().get();
        idle(600);
        return a;
    }

    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <T extends View> List<T> all(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    private static TextView text(Activity a, String text) {
        for (TextView t : all(a, TextView.class))
            if (t.isShown() && t.getText().toString().contains(text)) return t;
        return null;
    }

    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.isEnabled());
        v.performClick();
        idle(600);
    }

    private static View tagged(Activity a, Object tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Picks the choice the rule accepts, then checks it. */
    private static void answer(Activity a, java.util.function.Predicate<String> right) {
        for (TextView t : all(all(a, QuestionView.class).get(0), TextView.class, new ArrayList<TextView>()))
            if (t.isShown() && right.test(t.getText().toString())) {
                click(t);
                break;
            }
        click(text(a, "Check"));
        assertNotNull(text(a, "Correct"));
    }

    /** What page 20 lists for a test type. */
    private static TestResult lastResult(int type) {
        Activity r = page(20);
        all(r, Spinner.class).get(0).setSelection(type);
        idle(100);
        return (TestResult) all(r, ListView.class).get(0).getAdapter().getItem(0);
    }

    @Test
    public void listeningTestSpeaksTheHiddenWordAndSavesTheResult() {
        AppSettings.putString("nativeLangCode", "la");
        Activity a = page(14);
        QuestionView view = all(a, QuestionView.class).get(0);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            String heard = spoken();
            assertEquals(view.getQuestion().getText(), heard);
            assertNull(text(a, heard));
            answer(a, WORDS.get(heard)::equals);
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        assertEquals(3, lastResult(4).getRightAnswers());
    }

    @Test
    public void speakingTestMarksEachCardByTheRecognisedWords() {
        AppSettings.putString("nativeLangCode", "la");
        ComponentName service = new ComponentName("test.speech", "test.speech.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Activity a = page(16);
        click(tagged(a, "speak"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            String word = spoken();
            assertNotNull(text(a, WORDS.get(word)));
            click(tagged(a, "speak"));
            ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            recognizer.triggerOnReadyForSpeech(new Bundle());
            recognizer.triggerOnEndOfSpeech();
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                    new ArrayList<>(Arrays.asList("nothing", i < 3 ? word.toUpperCase() : "wrong")));
            recognizer.triggerOnResults(results);
            idle(100);
            assertNotNull(text(a, i < 3 ? word.toUpperCase() : "nothing"));
            assertFalse(tagged(a, "speak").isEnabled());
            if (i < 3) click(tagged(a, "next"));
        }
        click(tagged(a, "restart"));
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        TestResult r = lastResult(10);
        assertEquals(2, r.getRightAnswers());
        assertEquals(1, r.getWrongAnswers());
    }

    @Test
    public void gapFillAsksForTheMissingWordOfAShippedSentence() {
        ArrayList<String> sentences = new ArrayList<>();
        for (int id = 1; Dictionary.getEntry(app, "la", id) != null; id++) sentences.add(Dictionary.getEntry(app, "la", id).getText());
        Activity a = page(18);
        QuestionView view = all(a, QuestionView.class).get(0);
        for (int i = 1; i <= 3; i++) {
            assertNotNull(text(a, i + " / 3"));
            final String gap = view.getQuestion().getText();
            assertTrue(gap.contains("_____"));
            answer(a, s -> sentences.contains(gap.replace("_____", s)));
            if (i < 3) click(tagged(a, "next"));
        }
        idle(1500);
        assertNotNull(text(a, "Test Results"));
        assertEquals(3, lastResult(9).getRightAnswers());
    }

    @Test
    public void theMenuOffersOnlyWhatTheLanguageHas() {
        // Latin has no voice: the menu leaves out listening and speaking, and page 14 refuses it.
        Activity a = page(14);
        assertNotNull(text(a, "This feature is not supported for Latin"));
        assertFalse(tagged(a, "listen").isEnabled());
        assertNull(new MainMenuView(a, true, true, "la").findViewWithTag(14));
        assertNotNull(new MainMenuView(a, true, true, "en").findViewWithTag(16));
        // Gap fill needs sentences in the language.
        assertNotNull(new MainMenuView(a, true, true, "la").findViewWithTag(18));
        assertNull(new MainMenuView(a, true, true, "de").findViewWithTag(18));
        quiz.QuizView gaps = new quiz.QuizView(a, Language.fromCode("de"));
        a.setContentView(gaps.getRootLayout());
        idle(600);
        assertNotNull(text(a, "This feature is not supported for de"));
        assertFalse(tagged(a, "next").isEnabled());
    }
}
