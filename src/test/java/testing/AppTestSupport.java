/*
 * Static helpers that every Robolectric test uses to drive the app. The tests call reset() first
 * in @Before: it rewrites the app's static fields from FRESH by reflection and rebinds
 * AppSettings, so each test starts as a new process on its own application. seed, trainingRows and
 * awaitInstall work on the trainingItems table of the helper that TrainingDatabase.getInstance
 * returns. page builds AppsActivity through Robolectric, and idle and await move the main looper.
 * The view finders, from find to shownPart, all walk the hierarchy through collect.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.englatinfree.AppsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.dict.TrainingDatabase;
import app.quiz3.TestResult;
import languages.LanguageUtils;
import utils.AppSettings;

/**
 * What the app's tests share: a fresh start for each test, training words, pages, and finding and
 * clicking views. Views are looked for in an Activity's window or under a View, depth first, the
 * view itself first.
 */
public final class AppTestSupport {
    /**
     * The app keeps database helpers and state in static fields, right for its one process, but
     * Robolectric gives each test a new application with new files: each field goes back to its first
     * value. Shipped read-only data (the dictionary, PhrasePart's verbs) and sizes taken from the
     * screen are kept.
     */
    private static final Object[] FRESH = {
            "app.dict.TrainingDatabase.instance", null,
            "app.dict.TrainingDatabase.itemCount", -1L,
            "app.quiz3.ResultsDatabase.instance", null,
            "app.favorites.FavoritesDb.instance", null,
            "app.favorites.HistoryDatabase.instance", null,
            "app.history.HistoryDatabase.instance", null,
            "com.bratenix.englatinfree.WordSelection.instance", null,
            "com.bratenix.englatinfree.AppsActivity.isStarted", false,
            "app.search2.SearchPage.lastEntry", null,
            "app.search2.SearchPage.lastWord", "",
            "app.translate.TranslatorPanel.lastQuery", "",
            "panels.BasePanel.wordSelection", null,
            "panels.BasePanel.currentActivity", null,
            "app.settings.SettingsPanel.settingsChanged", false,
            "app.settings.SettingsPanel.overlayRequested", false,
            "app.history.HistoryAdapter.checkboxesVisible", false,
            "app.favorites.WordListAdapter.selectionMode", false,
            "app.fenrotor.SignatureVerifier.instance", null,
            "app.fenrotor.SecurityInitializer.appContext", null,
            "languages.LanguageUtils.appContext", null,
            "languages.LanguageUtils.defaultLocale", Locale.ENGLISH,
            "languages.LanguageUtils.pendingText", null,
            "languages.LanguageUtils.pendingLocale", null};

    private AppTestSupport() {
    }

    /** Every test class calls this from @Before: the app as a new process finds it, settings bound to this test's application. */
    public static void reset() {
        // This runs before the loop nulls LanguageUtils' fields, so release still sees what the
        // previous test left in them.
        LanguageUtils.release();
        // FRESH holds pairs: an even index is a "package.Class.field" name and the next index is
        // its value, so the step is 2 and an odd length throws on the last name. Example:
        // "app.dict.TrainingDatabase.itemCount" splits at its last dot into class
        // app.dict.TrainingDatabase and field itemCount, which is set to -1L.
        for (int i = 0; i < FRESH.length; i += 2) {
            String name = (String) FRESH[i];
            int dot = name.lastIndexOf('.');
            // The value is set as boxed, so its type must suit the field (-1L for a long, not -1).
            // A misspelled class or field throws here and fails every test's @Before.
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppTestSupport.class.getClassLoader(),
                    name.substring(0, dot)), name.substring(dot + 1), FRESH[i + 1]);
        }
        // This comes after the fields are reset, because each test has a new application and
        // settings bound to an older one would be left behind.
        AppSettings.init(RuntimeEnvironment.getApplication());
    }

    /** Training words in one word list (its id is kept in correctCount), given as English, Latin pairs. */
    public static void seed(int list, String... enLa) {
        // Rows are written through the same helper the app's code gets from getInstance, so the
        // app reads them back. SQLiteDatabase.insert returns -1 on a failed row rather than
        // throwing, and that result is not checked.
        SQLiteDatabase db = TrainingDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The arguments must come in pairs. seed(3, "water", "aqua", "fire", "ignis") inserts two
        // rows with correctCount 3, and a trailing unpaired word throws at enLa[i + 1].
        for (int i = 0; i < enLa.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put("word1", enLa[i]);
            row.put("word2", enLa[i + 1]);
            row.put("langCode1", "en");
            row.put("langCode2", "la");
            row.put("askingCount", 0);
            row.put("correctCount", list);
            row.put("memorized", 0);
            db.insert("trainingItems", null, row);
        }
    }

    public static long trainingRows() {
        // Counts the rows of every list, not of one.
        return DatabaseUtils.queryNumEntries(TrainingDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "trainingItems");
    }

    /** Until the first run's background install has inserted every training word. */
    public static void awaitInstall() throws InterruptedException {
        // The loop goes on while the count changed since the last read, or is still 0. n starts at
        // -1, so the first read always enters. Reads of 0, 0, 40, 120, 120 stop at the second 120.
        // After 100 rounds of 300 ms of real time it returns without failing.
        for (long n = -1, i = 0; i < 100 && (n != trainingRows() || n == 0); i++) {
            n = trainingRows();
            Thread.sleep(300);
            // The sleep gives the background thread time to insert. Idling delivers whatever it
            // posted to the main thread.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The speech engine as MainActivity sets it up, started, with an English voice. */
    public static void englishVoice() {
        LanguageUtils.setup(RuntimeEnvironment.getApplication(), Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // The init listener is fired by hand with SUCCESS after English is added to the shadow's
        // available languages, so anything the app checks on init sees that language. This needs
        // setup to have created a TextToSpeech first.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    public static String spoken() {
        // Reads from the most recently created engine only, so a later setup call replaces the one
        // this reads.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** AppsActivity showing one page, as the app's screens start it. */
    public static AppsActivity page(int pageId) {
        // The activity is set up but not made visible again, and it gets only the pageId extra.
        return page(new Intent().putExtra("pageId", pageId), false);
    }

    /** The page, once the first idleMs of its clock have passed. */
    public static AppsActivity page(int pageId, long idleMs) {
        AppsActivity a = page(pageId);
        // Runs main-looper tasks posted with delays up to idleMs after setup, such as a page's
        // deferred loading.
        idle(idleMs);
        return a;
    }

    /** AppsActivity started with this intent; visible() once more when visible. */
    public static AppsActivity page(Intent intent, boolean visible) {
        return visible ? Robolectric.buildActivity(AppsActivity.class, intent).setup().visible().get()
                : Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
    }

    /** The saved results that the results page (20) lists for one test type, newest first. */
    public static List<TestResult> results(Activity resultsPage, int type) {
        // Throws NullPointerException when the activity has no Spinner. type is a position in the
        // spinner, not a stored value.
        find(resultsPage, Spinner.class).setSelection(type);
        // The selection listener runs from the looper, so the list is read only after it has had
        // time to reload.
        idle(100);
        ListView list = find(resultsPage, ListView.class);
        List<TestResult> out = new ArrayList<>();
        // Items come in adapter order. Anything in the adapter that is not a TestResult throws
        // ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((TestResult) list.getAdapter().getItem(i));
        return out;
    }

    /** Lets this much of the main looper's clock pass. */
    public static void idle(long ms) {
        // Advances the main looper's virtual clock and runs the tasks that fall due in that span.
        // It never waits for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background work delivers, until done (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The real 10 ms sleep lets background threads post results. idle() then runs the tasks
        // due now, without moving the clock, so delayed posts stay queued. The loop gives up after
        // 1000 rounds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a result that arrives during the last round still
        // passes.
        assertTrue(done.getAsBoolean());
    }

    /** An Activity's window, or the view itself. */
    public static View root(Object in) {
        // Anything that is neither an Activity nor a View throws ClassCastException.
        return in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
    }

    public static View tagged(Object in, Object tag) {
        // findViewWithTag matches by equals and can return the root itself. It gives null when
        // nothing matches.
        return root(in).findViewWithTag(tag);
    }

    public static <T extends View> List<T> all(Object in, Class<T> type) {
        return collect(root(in), type, false, new ArrayList<T>());
    }

    /** Those of all() that are shown. */
    public static <T extends View> List<T> shown(Object in, Class<T> type) {
        return collect(root(in), type, true, new ArrayList<T>());
    }

    /**
     * Walks the tree in pre-order, depth first, adding matches in the order they are found.
     * isShown is false unless the view and all its ancestors are VISIBLE and it is attached to a
     * window, so shown() under a detached view finds nothing.
     */
    private static <T extends View> List<T> collect(View v, Class<T> type, boolean shown, List<T> out) {
        if (type.isInstance(v) && (!shown || v.isShown())) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), type, shown, out);
        return out;
    }

    /** The first view of this type, or null. */
    public static <T extends View> T find(Object in, Class<T> type) {
        return find(in, type, null);
    }

    /** The first view of this type that is, or holds, a text view with exactly this text (any, when null). */
    public static <T extends View> T find(Object in, Class<T> type, String text) {
        // text(v, text) searches v and everything under it. Outer views come first in pre-order,
        // so find(activity, LinearLayout.class, "OK") gives the outermost LinearLayout that holds
        // an "OK", not the nearest one.
        for (T v : all(in, type))
            if (text == null || text(v, text) != null) return v;
        return null;
    }

    /** The first text view with exactly this text, shown or not. */
    public static TextView text(Object in, String text) {
        // The match is case-sensitive, on toString, so spans and styling are ignored.
        for (TextView t : all(in, TextView.class))
            if (t.getText().toString().equals(text)) return t;
        return null;
    }

    /** The first shown text view with exactly this text. */
    public static TextView shownText(Object in, String text) {
        for (TextView t : shown(in, TextView.class))
            if (t.getText().toString().equals(text)) return t;
        return null;
    }

    /** The first shown text view whose text holds this part. */
    public static TextView shownPart(Object in, String part) {
        // An empty part matches the first shown TextView.
        for (TextView t : shown(in, TextView.class))
            if (t.getText().toString().contains(part)) return t;
        return null;
    }

    /** Clicks the view, or the clickable view holding it, as a finger would (only when enabled), then lets 600 ms pass. */
    public static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        // The loop above climbs to the nearest clickable ancestor. If none is clickable, it runs
        // past the view hierarchy and throws instead of failing the assertion.
        assertTrue(v.isEnabled());
        // performClick calls the listener directly and sends no touch events.
        v.performClick();
        // The 600 ms let posted follow-up work and short delays run before the test goes on.
        idle(600);
    }
}
