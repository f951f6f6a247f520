/*
 * Checks the WordSelection singleton's language roles before and after swapping the native
 * language, along with AppSettings defaults, the wrap-around of user levels and the key fallback
 * of StringResources. It also checks that BackgroundTask still calls its result handler, on the
 * main thread and with null, when the work throws.
 */
package com.bratenix.englatinfree;

import static org.junit.Assert.*;
import static testing.AppTestSupport.await;
import static testing.AppTestSupport.reset;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import languages.Language;
import tasks.BackgroundTask;
import utils.AppSettings;
import utils.StringResources;

@RunWith(RobolectricTestRunner.class)
public class WordSelectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void nativeLanguageSwapTurnsTheDirectionAndPersists() {
        WordSelection ws = WordSelection.getInstance(context);
        // By default English is native, Latin is the source and training language, and English is
        // the study language.
        assertSame(Language.ENGLISH, ws.getNativeLanguage());
        assertSame(Language.LATIN, ws.getSourceLanguage());
        assertSame(Language.LATIN, ws.getTrainingLanguage());
        assertSame(Language.ENGLISH, ws.getStudyLanguage());

        ws.changeNativeLanguage(ws.getForeignLanguage().getCode());
        // Settings are reloaded from storage, so the checks below pass only if the swap was saved.
        AppSettings.init(context);
        assertSame(Language.LATIN, ws.getNativeLanguage());
        assertSame(Language.ENGLISH, ws.getForeignLanguage());
        assertSame(Language.ENGLISH, ws.getSourceLanguage());
        assertSame(Language.LATIN, ws.getTargetLanguage());

        assertSame(Language.LATIN, Language.fromCode("la"));
        // An unknown code still yields a Language carrying that code rather than null.
        assertEquals("xx", Language.fromCode("xx").getCode());
        assertEquals("Latin", StringResources.getString(context, ws.getRightLanguage().getName()));
    }

    @Test
    public void settingsDefaultsAndRules() {
        assertEquals(10, AppSettings.getTestQuestionCount());
        assertEquals(16f, AppSettings.getTextSize(), 0);
        assertEquals(1f, AppSettings.getSpeechRate(), 0);
        assertFalse(AppSettings.isPremium());
        assertFalse(AppSettings.isDatabaseInstalled());
        assertEquals(1, AppSettings.getShowRandomWord());

        // every level has a name, and the level after the last one is the first again
        for (int level = 1; level <= AppSettings.USER_LEVELS; level++) {
            assertEquals(level, AppSettings.getUserLevel());
            // A missing string comes back as its own key (see "missingKey" below), so differing
            // from the key proves the level has a name.
            assertNotEquals("userLevel" + level, StringResources.getString(context, "userLevel" + level));
            AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
        }
        // After stepping past the last level, the level is 1 again.
        assertEquals(1, AppSettings.getUserLevel());

        AppSettings.recordSameLanguage();
        // One recordSameLanguage call is enough to put the reverse count above the forward count.
        assertTrue(AppSettings.getReverseUseCount() > AppSettings.getForwardUseCount());
        assertEquals("missingKey", StringResources.getString(context, "missingKey"));
    }

    @Test
    public void backgroundWorkThatFailsStillReportsOnTheMainThread() throws Exception {
        // got[0] starts as "none", so a null there proves the handler was called with null, and
        // got[1] stays null until the handler runs.
        final Object[] got = { "none", null };
        new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>() {
            public Object call() {
                throw new IllegalStateException("boom");
            }
        }, new BackgroundTask.ResultHandler<Object>() {
            public void onResult(Object result) {
                got[0] = result;
                got[1] = Thread.currentThread();
            }
        });
        await(() -> got[1] != null);
        assertNull(got[0]);
        assertSame(Looper.getMainLooper().getThread(), got[1]);
    }
}
