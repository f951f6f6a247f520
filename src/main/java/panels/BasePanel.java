/*
 * Builds the common page layout in the constructor and hands its areas to subclasses through
 * getters, so pages add views to the title, action, header and content areas and items to the
 * action menu. A static currentActivity, set by each new page and cleared through setActivity,
 * lets requestShow refuse anything for an activity that is no longer current or is finishing. The
 * open flag follows showKeyboard and hideKeyboard, and setOpen reports each change to the
 * DialogStateListener. The activity drives the lifecycle through setActive and onClose, which
 * pages extend by overriding onActiveChanged and onDestroy; test pages also use saveAndShowResult
 * and timedScore.
 */
package panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.englatinfree.WordSelection;

import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import symbols.IconButton;
import symbols.Symbol;
import ui.menu.ActionMenu;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * A page that AppsActivity shows. Its layout is a title bar (back button, title area, action
 * area), a header row, the content area and the page's menu at the bottom. The page's dialogs
 * are shown over this layout.
 */
public class BasePanel {
    public static WordSelection wordSelection;
    /** The activity whose page is showing; cleared when that activity finishes. */
    private static Activity currentActivity;

    /**
     * Answer type of requestShow; the answer is given before requestShow returns.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /** Told when the page's input (the soft keyboard) opens or closes. */
    public interface DialogStateListener {
        void onStateChanged(boolean open);
    }

    /** The title bar's own buttons. */
    public class TitleBar {
        private final IconButton backButton;

        private TitleBar(IconButton backButton) {
            this.backButton = backButton;
        }

        /**
         * Takes a View visibility constant and applies it to the back button only.
         */
        public void setButtonsVisibility(int visibility) {
            backButton.setVisibility(visibility);
        }
    }

    protected final Context context;
    protected final Activity activity;
    private final RelativeLayout rootLayout;
    private final RelativeLayout titleLayout;
    private final RelativeLayout actionLayout;
    private final RelativeLayout headerLayout;
    private final RelativeLayout contentLayout;
    private final ActionMenu actionMenu;
    private final TitleBar titleBar;
    private DialogStateListener dialogStateListener;
    /**
     * Whether the keyboard is open as far as this page knows; changed only through setOpen.
     */
    private boolean open = false;

    /**
     * The two flags were given by the pages (true, false for the timed tests; false, true for the
     * list and settings pages); the layout is the same for every page.
     */
    public BasePanel(Activity activity, boolean testPage, boolean listPage) {
        this.activity = activity;
        this.context = activity;
        // Each new page makes its activity the current one, so from then on requestShow answers
        // false for any earlier activity.
        currentActivity = activity;
        // 56 dp is the title bar height, and through MATCH_PARENT also the height of the action
        // and title areas inside it.
        int barHeight = DimenUtils.dpToPx(context, 56);

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(AppSettings.getBackgroundColor());

        RelativeLayout titleBarLayout = new RelativeLayout(context);
        // The id lets the header row be placed below the title bar.
        titleBarLayout.setId(View.generateViewId());
        titleBarLayout.setBackgroundColor(AppSettings.getThemeColor());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBarLayout.setLayoutParams(barParams);
        rootLayout.addView(titleBarLayout);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        IconButton backButton = new IconButton(context);
        // The id lets the title area start to the right of the back button.
        backButton.setId(View.generateViewId());
        backButton.setLayoutParams(backParams);
        backButton.setSymbol(Symbol.Backward);
        backButton.setSize(DimenUtils.dpToPx(context, 45));
        backButton.setForeground(Color.WHITE);
        backButton.setBackground(Color.TRANSPARENT);
        backButton.setPressedForeground(Color.WHITE);
        // Alpha 51 of 255 gives a 20 percent near-white veil behind the pressed icon.
        backButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity rather than stepping back within the page.
                BasePanel.this.activity.finish();
            }
        });
        titleBarLayout.addView(backButton);
        titleBar = new TitleBar(backButton);

        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayout = new RelativeLayout(context);
        // The id lets the title area end to the left of the action area.
        actionLayout.setId(View.generateViewId());
        actionLayout.setLayoutParams(actionParams);
        titleBarLayout.addView(actionLayout);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With both rules the title area takes exactly the width between the back button and the
        // action area, however wide the action area grows.
        titleParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(titleParams);
        titleBarLayout.addView(titleLayout);

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.BELOW, titleBarLayout.getId());
        headerLayout = new RelativeLayout(context);
        headerLayout.setId(View.generateViewId());
        headerLayout.setLayoutParams(headerParams);
        rootLayout.addView(headerLayout);

        actionMenu = new ActionMenu(context);
        View menuView = actionMenu.getView();
        // The id lets the content area be placed above the menu.
        menuView.setId(View.generateViewId());
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuView.setLayoutParams(menuParams);
        rootLayout.addView(menuView);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Between these two rules the content area fills whatever height the title bar, header row
        // and menu leave; an empty header row has zero height, so content then starts right under
        // the title bar.
        contentParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        contentParams.addRule(RelativeLayout.ABOVE, menuView.getId());
        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(contentParams);
        rootLayout.addView(contentLayout);
    }

    /**
     * Sets the activity whose page is showing. An activity that finishes passes itself and null;
     * this clears it only while it is still the current one.
     */
    public static void setActivity(Activity caller, Activity activity) {
        // Only the current activity can change the slot: if activity A finishes after a page of
        // activity B has become current, setActivity(A, null) leaves B in place.
        if (currentActivity == caller)
            currentActivity = activity;
    }

    /**
     * Asks whether something may still be shown over the page of this activity: true while the
     * activity is the current one and not finishing.
     */
    public static void requestShow(Activity activity, BooleanCallback callback) {
        // A null activity, one replaced by a newer page, or one already finishing all give false.
        callback.onResult(activity != null && activity == currentActivity && !activity.isFinishing());
    }

    /** The page's whole layout: the anchor for its dialogs and toasts. */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    /** Puts the page's title, bold white text centred in height, into the title area. */
    protected TextView addTitle(String text) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setLayoutParams(params);
        title.setText(text);
        // The size is in sp, the TextView default unit.
        title.setTextSize(21);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        titleLayout.addView(title);
        return title;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    public RelativeLayout getActionLayout() {
        return actionLayout;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public ActionMenu getActionMenu() {
        return actionMenu;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setPanelColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /** Focuses the input view and opens the soft keyboard for it. */
    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        setOpen(true);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the root's window token, so it works whichever view of the page
        // holds the focus.
        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        // Focus is cleared too, so no view of the page keeps input focus after the keyboard
        // closes.
        View focused = rootLayout.findFocus();
        if (focused != null)
            focused.clearFocus();
        setOpen(false);
    }

    private void setOpen(boolean value) {
        // Repeated calls with the same value are dropped, so the listener hears only real changes:
        // hideKeyboard twice in a row notifies it once.
        if (open == value)
            return;
        open = value;
        if (dialogStateListener != null)
            dialogStateListener.onStateChanged(value);
    }

    /** True while the keyboard opened by showKeyboard is open. */
    public boolean isOpen() {
        return open;
    }

    public void setDialogStateListener(DialogStateListener listener) {
        dialogStateListener = listener;
    }

    /** Called by the activity: true from onStart, false from onStop. */
    public void setActive(boolean active) {
        // The base onActiveChanged hides the keyboard on false; a page that overrides it without
        // calling super loses that.
        onActiveChanged(active);
    }

    /** Called when the activity finishes. */
    public void onClose() {
        // The keyboard is hidden before onDestroy so it is not left open over a page that is
        // releasing what it holds.
        hideKeyboard();
        onDestroy();
    }

    /** Pages override this to react when they become active or inactive. */
    public void onActiveChanged(boolean isActive) {
        if (!isActive)
            hideKeyboard();
    }

    /**
     * Saves a finished test's result and shows it after intro, with a congratulation when it
     * beats the best score of its test type so far.
     */
    protected void saveAndShowResult(TestResult result, String intro) {
        // Compared before saveResult so this result is not already counted in the best score.
        String best = result.getPoint() > ResultsDatabase.getBestPoint(context, result.getTestType())
                ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        ResultsDatabase.saveResult(context, result);
        TestResult.showResultDialog(activity, intro + result.buildSummary(context) + best, getContentLayout());
    }

    /**
     * A timed test's score, as in the writing test: 10 points a right answer, -2.5 a wrong one,
     * and a bonus of 20 minus the seconds a question took, times the right answers, if positive.
     */
    protected static float timedScore(int right, int wrong, int questions, long seconds) {
        // Worked example: 8 right, 2 wrong, 10 questions in 100 seconds give 80 - 5 + round((20 -
        // 10) * 8) = 155. At 300 seconds the bracket is (20 - 30) * 8 = -80, so the bonus is 0 and
        // the score is 75. seconds becomes a float before the division, so the time per question
        // keeps its fraction.
        return 10 * right - 2.5f * wrong + Math.max(0, Math.round((20 - seconds * 1f / questions) * right));
    }

    /** Pages override this to release what they hold when the page closes. */
    public void onDestroy() {
    }
}
