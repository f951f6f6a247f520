/*
 * Exercises the settings page, an AppsActivity opened either from the start screen's item tagged
 * 23 or directly with page(23). Each change made there is checked in AppSettings, in the direction
 * WordSelection holds and in the screens that read it later: the start screen's menu and
 * background, the translator's text size and the page a new start opens. One test follows
 * copy-to-translate from the overlay permission request, through OverlayShowingService, to a
 * copied word opening the dictionary. The last covers the colour, voice and contact pickers.
 * Controls are found by type and text with find, or by tag with tagged.
 */
package app.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.*;

import testing.AppTestSupport;

import java.util.Locale;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bratenix.dictionarylibrary.Controls.ModeFlat;
import com.bratenix.dictionarylibrary.Controls.WordListView;
import com.bratenix.englatinfree.AppsActivity;
import com.bratenix.englatinfree.MainActivity;
import com.bratenix.englatinfree.OverlayShowingService;
import com.bratenix.englatinfree.WordSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

import controls.SettingsSwitch;
import languages.Language;
import pickers.NumberPicker;
import symbols.IconButton2;
import utils.AppSettings;
import utils.StringResources;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        reset();
    }

    /**
     * performClick returns true only when a listener ran, so a control that is found but not
     * clickable fails, with its text as the message.
     */
    private void click(Activity a, Class<? extends View> type, String text) {
        assertTrue(text, find(a, type, text).performClick());
    }

    /** The settings page opened from the main menu of the app's start screen. */
    private ActivityController<AppsActivity> openSettings(ActivityController<MainActivity> main) {
        // Earlier starts are cleared, so the next started activity is the one this tap launched.
        shadowOf(main.get()).clearNextStartedActivities();
        tagged(main.get(), 23).performClick();
        // Pausing and stopping the start screen as a user leaving it would means a later
        // restart().resume() runs its return path and reads the changed settings.
        main.pause().stop();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AppsActivity.class, open).setup();
    }

    @Test
    public void settingsAreSavedAndReadByTheScreensThatUseThem() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppsActivity page = openSettings(main).get();
        View root = page.getWindow().getDecorView();

        // font size: the slider's 14 is 24 sp, which the translator's input then uses
        SeekBar font = find(root, SeekBar.class);
        // The listener is called as if the user had dragged to 14 (fromUser true); 14 becomes 24
        // sp, checked on the translator's field at the end of this test.
        shadowOf(font).getOnSeekBarChangeListener().onProgressChanged(font, 14, true);
        // one-way search, start with the dictionary, question count
        click(page, SettingsSwitch.class, StringResources.getString(app, "oneWaySearch"));
        click(page, SettingsSwitch.class, StringResources.getString(app, "startWithDictionary"));
        // Tapping the picker's third child moves the question count to 11, as asserted next.
        find(root, NumberPicker.class).getChildAt(2).performClick();
        assertTrue(AppSettings.isOneWaySearch());
        assertEquals(11, AppSettings.getTestQuestionCount());

        // the native language swaps the dictionary's direction
        click(page, IconButton2.class, "English");
        // assertSame holds because Language.ENGLISH is a single shared instance.
        assertSame(Language.ENGLISH, WordSelection.getInstance(app).getSourceLanguage());
        // After the swap the button offers the other language, "Latin".
        assertNotNull(find(root, IconButton2.class, "Latin"));

        // the menu style shows the main menu's own default (Tile) and moves on to Flat
        click(page, IconButton2.class, "Tile");
        // The button shows the current style and, when tapped, moves to the next, so after "Tile"
        // it reads "Flat".
        assertNotNull(find(root, IconButton2.class, "Flat"));

        // the upgrade stays locked: no purchase, the premium word lists stay off
        click(page, IconButton2.class, StringResources.getString(app, "preUpg"));
        assertFalse(AppSettings.isPremium());
        // Without a purchase, the premium list button stays disabled.
        assertFalse(find(root, IconButton2.class, "Default List (Premium)").isEnabled());

        // no random word, dark theme (the page rebuilds itself in it)
        click(page, SettingsSwitch.class, StringResources.getString(app, "shRanWo"));
        click(page, SettingsSwitch.class, StringResources.getString(app, "lightTheme"));

        // back on the start screen the changed menu is rebuilt in the new style, for English now
        assertNotNull(find(main.get(), ModeFlat.class));
        // Until it is resumed, the start screen keeps the menu it had; after restart and resume
        // its menu, random word and background are rebuilt from the new settings.
        main.restart().resume();
        assertNull(find(main.get(), ModeFlat.class));
        assertNotNull("listening test", tagged(main.get(), 14));
        assertNull(find(main.get(), WordListView.WordEntryView.class));
        // The window background must now be the colour AppSettings gives after the theme switch.
        assertEquals(AppSettings.getBackgroundColor(), ((ColorDrawable) main.get().getWindow().getDecorView().getBackground()).getColor());
        assertFalse(AppSettings.isLightTheme());

        EditText input = find(page(2), EditText.class);
        // 24 sp is converted to pixels with the display metrics and compared within half a pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                app.getResources().getDisplayMetrics()), input.getTextSize(), 0.5);

        // a new start opens the dictionary page
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With startWithDictionary on, a fresh start immediately opens pageId 1.
        assertEquals(1, shadowOf(again).getNextStartedActivity().getIntExtra("pageId", 0));
    }

    @Test
    public void copyToTranslateOpensTheCopiedWordOnceTheOverlayIsAllowed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AppsActivity> settings = openSettings(main);
        click(settings.get(), IconButton2.class, "Copy to translate");
        Intent ask = shadowOf(settings.get()).getNextStartedActivity();
        // Without the overlay permission, the button opens the system overlay settings for this
        // app's package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        // the user allows it and comes back: the start screen starts the service
        ShadowSettings.setCanDrawOverlays(true);
        settings.pause().stop().destroy();
        main.restart().resume();
        Intent start = shadowOf(main.get()).getNextStartedService();
        assertEquals(OverlayShowingService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(OverlayShowingService.class, start).create();
        // The copied text is padded with spaces, and the word in the started intent comes out
        // trimmed as "aqua".
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", " aqua "));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("aqua", open.getStringExtra("word"));
        // routed as an incoming word: a known word opens the dictionary page
        MainActivity routed = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent page = shadowOf(routed).getNextStartedActivity();
        assertEquals(1, page.getIntExtra("pageId", 0));
        assertEquals("aqua", page.getStringExtra("word"));
    }

    @Test
    public void pickersAndLinksOfTheSettingsPage() {
        // Opens the settings page directly, without the start screen.
        AppsActivity page = page(23);
        View content = page.findViewById(android.R.id.content);

        // font size marks the change, so the start screen redraws its words in the new size
        SeekBar font = find(page, SeekBar.class);
        shadowOf(font).getOnSeekBarChangeListener().onProgressChanged(font, 14, true);
        // settingsChanged is a static flag, so it is set back to false before the next step; the
        // next assertion then shows that the colour pick set it again.
        assertTrue(SettingsPanel.settingsChanged);

        // theme colour: the palette's second colour becomes the theme and marks the change
        SettingsPanel.settingsChanged = false;
        // The theme colour button's text is a single space, which is how it is found.
        click(page, IconButton2.class, " ");
        // The palette is added as a second child of the content view: panel → its first child →
        // first row, whose second cell is picked. The pick closes it, leaving one child.
        ViewGroup panel = (ViewGroup) ((ViewGroup) content).getChildAt(1);
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        firstRow.getChildAt(1).performClick();
        assertEquals(android.graphics.Color.rgb(21, 101, 192), AppSettings.getThemeColor());
        assertTrue(SettingsPanel.settingsChanged);
        assertEquals(1, ((ViewGroup) content).getChildCount());

        // a voice accent with no installed voice offers the voice data install
        click(page, IconButton2.class, "Latin");
        click(page, IconButton2.class, "Install");
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(page).getNextStartedActivity().getAction());

        // an accent picked among the installed voices is the one the language is spoken with
        englishVoice();
        // A UK English voice is added to the shadow engine; choosing its display name sets the
        // locale that "en" is spoken with.
        ShadowTextToSpeech.addVoice(new Voice("en-gb", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        tagged(page, Language.ENGLISH).performClick();
        AppTestSupport.click(text(page, Locale.UK.getDisplayName()));
        assertEquals(Locale.UK, Language.fromCode("en").getLocale());

        // about: mail and the privacy policy
        click(page, IconButton2.class, "Mail");
        // The mail button starts a chooser, so the mail intent itself is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@studio.example", mail.getData().getSchemeSpecificPart());
        click(page, IconButton2.class, "Privacy Policy");
        assertEquals("https://studio.example/privacy-policy.html",
                shadowOf(page).getNextStartedActivity().getDataString());
    }
}
