/*
 * Builds a two-column matching board from the current word list and tracks taps through shared
 * fields. `startGame` draws items, keeps one per id, and adds a cell for each item to both
 * columns, shuffled separately and tagged with the same `TrainingItem` object. `cellListener`
 * keeps the first pick in `selected`; a second pick in the other column is a match only when both
 * cells carry the same tag object. Matches count toward `pairCount` and end the game with a saved
 * result, while misses flash red and add to `wrong`.
 */
package list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.englatinfree.WordSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import account.Account;
import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import app.quiz3.QuestionView;
import app.quiz3.TestResult;
import header.CountView;
import header.ProgressHeader;
import panels.BasePanel;
import symbols.Symbol;
import timer.StopWatch;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;

/**
 * The matching game: words of the current list on the left and their translations in the study
 * language on the right, each column shuffled. The player taps a word and then its translation,
 * or the other way round; a right pair turns green and stays, a wrong one flashes red and counts
 * against the score. When every pair is found the result is saved as test type 6.
 */
public class ListScreen extends BasePanel {

    private final StopWatch timer;
    private final CountView countView;
    private final LinearLayout[] columns = new LinearLayout[2];
    /**
     * The theme colour at alpha 40; `paint` compares against this exact value to choose the text
     * colour.
     */
    private final int cellColor = ColorUtils.withAlpha(40, AppSettings.getThemeColor());
    /**
     * `pairCount` is the number of distinct items on the board, `found` the matched pairs, and
     * `wrong` the failed pair attempts.
     */
    private int pairCount, found, wrong;
    /**
     * The first cell of a pair still waiting for its partner; null when nothing is picked.
     */
    private TextView selected;

    private final View.OnClickListener cellListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView cell = (TextView) view;
            // A first pick, or another pick in the same column, only selects.
            if (selected == null || selected.getParent() == cell.getParent()) {
                if (selected != null)
                    paint(selected, cellColor);
                selected = cell;
                paint(cell, AppSettings.getThemeColor());
                return;
            }
            final TextView[] pair = { selected, cell };
            selected = null;
            // Tags are compared by identity: both cells of a pair hold the very same
            // `TrainingItem` from the map, so == is true only for a true pair.
            if (pair[0].getTag() == pair[1].getTag()) {
                for (TextView matched : pair) {
                    paint(matched, QuestionView.RIGHT_COLOR);
                    // A disabled cell no longer gets clicks, so a found pair cannot be picked
                    // again.
                    matched.setEnabled(false);
                }
                countView.setCount(++found, pairCount);
                if (found == pairCount)
                    finishGame();
                return;
            }
            wrong++;
            for (TextView missed : pair)
                paint(missed, QuestionView.WRONG_COLOR);
            // After 500 ms the red cells go back to normal, unless one was picked again (it keeps
            // the selection colour) or matched (it stays green) in the meantime.
            cell.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (TextView missed : pair)
                        if (missed != selected && missed.isEnabled())
                            paint(missed, cellColor);
                }
            }, 500);
        }
    };

    public ListScreen(Activity activity) {
        super(activity, true, false);
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

        addTitle(StringResources.getString(context, "matcGame"));

        ProgressHeader header = new ProgressHeader(context);
        timer = header.getTimerView();
        countView = header.getCountView();
        getHeaderLayout().addView(header);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout board = new LinearLayout(context);
        board.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(board);
        for (int side = 0; side < 2; side++) {
            columns[side] = new LinearLayout(context);
            columns[side].setOrientation(LinearLayout.VERTICAL);
            columns[side].setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            board.addView(columns[side]);
        }
        getContentLayout().addView(scrollView);

        getActionMenu().addItem(Symbol.Refresh, StringResources.getString(context, "start"), "restart");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String command) {
                startGame();
            }
        });
        startGame();
    }

    private void startGame() {
        // The list's unmemorized words, each pair once (the top-up of getRandomItemsToAsk may repeat).
        int listId = WordListManager.getInstance().getCurrentList().getId();
        LinkedHashMap<Integer, TrainingItem> pairs = new LinkedHashMap<Integer, TrainingItem>();
        for (TrainingItem item : TrainingDatabase.getInstance(context).getRandomItemsToAsk(
                AppSettings.getTestQuestionCount(), listId, false, Integer.MAX_VALUE))
            pairs.put(item.getId(), item);
        String studyCode = WordSelection.getInstance(context).getStudyLanguage().getCode();
        int pad = DimenUtils.dpToPx(context, 5);
        for (int side = 0; side < 2; side++) {
            columns[side].removeAllViews();
            // Each column gets its own copy of the items, shuffled independently, so rows do not
            // line up.
            ArrayList<TrainingItem> order = new ArrayList<TrainingItem>(pairs.values());
            Collections.shuffle(order);
            for (TrainingItem item : order) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(pad, pad, pad, pad);
                TextView cell = new TextView(context);
                cell.setLayoutParams(params);
                cell.setPadding(pad, pad * 3, pad, pad * 3);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(AppSettings.getTextSize() + 2);
                // side 0 shows the word to learn, side 1 its translation in the study language
                cell.setText((side == 1) == studyCode.equals(item.getLangCode1()) ? item.getWord1() : item.getWord2());
                cell.setTag(item);
                cell.setOnClickListener(cellListener);
                paint(cell, cellColor);
                columns[side].addView(cell);
            }
        }
        // With no words the board stays empty and, since completion is checked only after a match,
        // no result is saved.
        pairCount = pairs.size();
        found = wrong = 0;
        // Drops a pick left over from the previous board.
        selected = null;
        countView.setCount(0, pairCount);
        timer.start();
    }

    private void paint(TextView cell, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(DimenUtils.dpToPx(context, 5));
        cell.setBackground(shape);
        // Every colour other than `cellColor` (selection, right, wrong) gets white text.
        cell.setTextColor(color == cellColor ? AppSettings.getTextColor() : Color.WHITE);
    }

    private void finishGame() {
        timer.stop();
        long seconds = timer.getElapsedTime().getTotalSeconds();
        // Scored as the other tests, every pair counting as a right answer.
        saveAndShowResult(new TestResult(6, pairCount, pairCount, wrong, timedScore(pairCount, wrong, pairCount, seconds),
                seconds, Account.getInstance().getId()), "");
    }
}
