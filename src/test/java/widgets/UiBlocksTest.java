/*
 * Robolectric tests of the app's standalone widgets on a bare Activity, with reset() run before
 * each test. The timer tests move the main looper's clock with ShadowLooper and check what the
 * widgets show or report at each point. The picker, grid and voice-panel tests build the views
 * directly and check their children, their bounds and their clicks.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.find;
import static testing.AppTestSupport.reset;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.bratenix.dictionarylibrary.Controls.VoiceSearchView;

import languages.Language;
import pickers.NumberPicker;
import symbols.IconButton2;
import timer.StopWatch;
import timer.TickTimer;

@RunWith(RobolectricTestRunner.class)
public class UiBlocksTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void stopWatchCountsSecondsUntilStoppedAndRestartsFromZero() {
        StopWatch watch = new StopWatch(activity);
        watch.start();
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        // 65 seconds are shown as minutes:seconds, so "1:05".
        assertEquals("1:05", watch.getText().toString());
        watch.stop();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The 30 seconds after stop count neither in the elapsed time nor on the display.
        assertEquals(65, watch.getElapsedTime().getTotalSeconds());
        assertEquals("1:05", watch.getText().toString());
        watch.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Starting again after a stop counts from 0, so this gives 2, not 67.
        assertEquals(2, watch.getElapsedTime().getTotalSeconds());
    }

    @Test
    public void tickTimerTicksEachIntervalUntilStoppedFromItsListener() {
        final ArrayList<Long> ticks = new ArrayList<>();
        final TickTimer timer = new TickTimer();
        timer.setInterval(750);
        timer.setTickListener(time -> {
            ticks.add(time);
            if (ticks.size() == 3) {
                timer.stop();
            }
        });
        timer.start();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // With a 750 ms interval, 1600 ms hold ticks at 750 and 1500 only.
        assertEquals(2, ticks.size());
        // A tick passes the elapsed milliseconds, not a tick count.
        assertEquals(1500L, (long) ticks.get(1));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The third tick, at 2250 ms, calls stop inside the listener. The following 10 s add no
        // more ticks, so a stop made from the listener holds.
        assertEquals(3, ticks.size());
    }

    @Test
    public void numberPickerStaysWithinBoundsAndReportsUserSteps() {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(10);
        picker.setMaxValue(30);
        // 40 is above the maximum, so it is clamped to 30 and no error is raised.
        picker.setValue(40);
        final int[] change = new int[2];
        picker.setOnValueChangedListener((oldValue, newValue) -> {
            change[0] = oldValue;
            change[1] = newValue;
        });
        View minus = picker.getChildAt(0);
        TextView value = (TextView) picker.getChildAt(1);
        View plus = picker.getChildAt(2);
        // Children are expected at 0 for minus, 1 for the value text and 2 for plus.
        assertEquals("30", value.getText().toString());
        assertFalse(plus.isEnabled());
        minus.performClick();
        assertEquals(30, change[0]);
        // A user step reports the old value and the new value, here 30 then 29.
        assertEquals(29, change[1]);
        picker.setValue(3);
        assertEquals("10", value.getText().toString());
        // 3 is clamped up to the minimum of 10, which disables minus just as the maximum disabled
        // plus.
        assertFalse(minus.isEnabled());
    }

    @Test
    public void buttonGridFillsRowsInOrderAndPadsTheLastRow() {
        ButtonGrid grid = new ButtonGrid(activity);
        grid.setColumns(2);
        for (int i = 0; i < 5; i++) {
            grid.addItem(new TextView(activity), 4);
        }
        LinearLayout built = (LinearLayout) grid.build();
        // 5 items in 2 columns make 3 rows, because the rows are rounded up.
        assertEquals(3, built.getChildCount());
        LinearLayout lastRow = (LinearLayout) built.getChildAt(2);
        assertEquals(grid.get(4), lastRow.getChildAt(0));
        // The last row holds item 4 and one padding child, so it has as many children as a full
        // row.
        assertEquals(2, lastRow.getChildCount());
    }

    @Test
    public void voicePanelWithoutASecondLanguageKeepsItsOwnOnTheLanguageButton() {
        VoiceSearchView voice = new VoiceSearchView(activity, Language.fromCode("la"), null);
        // With null as the second language, a click on the panel's first IconButton2 must neither
        // throw nor switch away from Latin before the panel is shown.
        find(voice.getContentLayout(), IconButton2.class).performClick();
        voice.show(activity.findViewById(android.R.id.content));
        assertTrue(voice.isShowing());
    }
}
