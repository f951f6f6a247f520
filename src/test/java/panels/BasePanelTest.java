/*
 * Checks the BasePanel rules every page relies on, using a plain Activity whose content is the
 * panel's root layout. Back closes a cancelable MessageDialog without finishing the activity,
 * confirm buttons report their result, SearchBar attaches to the title layout and reports text,
 * and ActionMenu reports selected tags. It also checks that keyboard changes are reported once
 * each and that requestShow answers false after the activity is cleared. setUp builds a fresh
 * activity and panel for every test.
 */
package panels;

import static org.junit.Assert.*;
import static testing.AppTestSupport.reset;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dialogs.MessageDialog;
import searchbar.SearchBar;
import symbols.Symbol;
import ui.menu.ActionMenu;

/** The page and dialog rules that every page relies on. */
@RunWith(RobolectricTestRunner.class)
public class BasePanelTest {
    private Activity activity;
    private BasePanel page;

    @Before
    public void setUp() {
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BasePanel(activity, false, false);
        activity.setContentView(page.getRootLayout());
    }

    private void pressBack() {
        // Idling before and after lets posted work run, so the dialog is fully shown before the
        // key and settled after it. Both key halves are sent, as for a real press.
        ShadowLooper.idleMainLooper();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backClosesTheOpenDialogFirstUnlessItIsNotCancelable() {
        MessageDialog dialog = MessageDialog.create(activity, "Title", "Message");
        dialog.show(page.getContentLayout());
        assertTrue(dialog.isShowing());

        pressBack();
        // Back closes the open dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        MessageDialog fixed = MessageDialog.create(activity, "Wait", "Working");
        fixed.setCancelable(false);
        fixed.show(page.getRootLayout());
        pressBack();
        // A non-cancelable dialog stays open through back, and the activity still does not finish.
        assertTrue(fixed.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmReportsTheChosenButtonAndCloses() {
        final ArrayList<MessageDialog.ConfirmResult> results = new ArrayList<>();
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setPositiveButtonText("Yes");
        dialog.setNegativeButtonText("No");
        dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(MessageDialog d, MessageDialog.ConfirmResult result) {
                results.add(result);
            }
        });
        dialog.show(page.getContentLayout());
        clickText("No");
        // "No" reports CANCEL and closes the dialog, and the dialog can then be shown again for
        // "Yes", which reports OK.
        assertFalse(dialog.isShowing());
        dialog.show(page.getContentLayout());
        clickText("Yes");
        assertEquals(2, results.size());
        assertEquals(MessageDialog.ConfirmResult.CANCEL, results.get(0));
        assertEquals(MessageDialog.ConfirmResult.OK, results.get(1));
    }

    private void clickText(String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        android.view.View view = found.get(0);
        // The matching text view may sit inside a clickable container, so parents are climbed
        // until one handles clicks.
        while (!view.isClickable())
            view = (android.view.View) view.getParent();
        view.performClick();
    }

    @Test
    public void searchBarReportsTextChangesAndHides() {
        final ArrayList<String> texts = new ArrayList<>();
        SearchBar searchBar = new SearchBar(activity);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onTextChanged(SearchBar bar, String text) {
                texts.add(text);
            }
        });
        searchBar.show(page.getTitleLayout());
        // The input field's parent sits directly in the title layout.
        assertSame(page.getTitleLayout(), ((android.view.View) searchBar.getInputField().getParent()).getParent());
        searchBar.getInputField().setText("aqua");
        assertEquals("aqua", searchBar.getText());
        // The listener's latest call carries the full text typed.
        assertEquals("aqua", texts.get(texts.size() - 1));
        searchBar.hide();
        assertFalse(searchBar.isShowing());
    }

    @Test
    public void menuReportsSelectedItemsAndKeyboardStateIsReported() {
        final ArrayList<String> tags = new ArrayList<>();
        ActionMenu menu = page.getActionMenu();
        menu.addItem(Symbol.Search, "Search", "search");
        menu.addOverflowItem(Symbol.Heart, "Memorized test", "memorized");
        menu.setOnItemSelectedListener(new ui.menu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ui.menu.MenuItem item, String tag) {
                tags.add(tag);
            }
        });
        // findItem finds items by tag and returns null for an unknown tag.
        assertEquals(Symbol.Search, menu.findItem("search").getSymbol());
        assertNull(menu.findItem("missing"));
        ((android.view.View) menu.findItem("search")).performClick();
        ((android.view.View) menu.findItem("memorized")).performClick();
        // Regular and overflow items both report their tag, in click order.
        assertEquals("[search, memorized]", tags.toString());

        final ArrayList<Boolean> states = new ArrayList<>();
        page.setDialogStateListener(new BasePanel.DialogStateListener() {
            @Override
            public void onStateChanged(boolean open) {
                states.add(open);
            }
        });
        page.showKeyboard(new SearchBar(activity).getInputField());
        assertTrue(page.isOpen());
        page.hideKeyboard();
        page.hideKeyboard();
        // The second hideKeyboard finds nothing open and reports nothing, so one change gives
        // exactly one report.
        assertEquals("[true, false]", states.toString());
    }

    @Test
    public void requestShowAnswersFalseOnceTheActivityIsCleared() {
        final ArrayList<Boolean> answers = new ArrayList<>();
        BasePanel.BooleanCallback callback = new BasePanel.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                answers.add(result);
            }
        };
        BasePanel.requestShow(activity, callback);
        BasePanel.setActivity(activity, null);
        BasePanel.requestShow(activity, callback);
        // The first call answers true. After setActivity(activity, null) clears the activity, the
        // same call answers false.
        assertEquals("[true, false]", answers.toString());
    }
}
