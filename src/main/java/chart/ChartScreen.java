package chart;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.Question;

import java.util.ArrayList;
import java.util.Random;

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
import utils.StringResources;

/**
 * Find-word test: the translation is shown, and the word is hidden in a square of random letters,
 * across, down or diagonally. The user taps its first and its last letter (either way round);
 * one try per word, then the word is marked and the next one follows.
 */
public class ChartScreen extends BasePanel {
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}};
    private final Random random = new Random();
    private final String languageCode;
    private final StopWatch timerView;
    private final CountView countView;
    private final TextView translationView;
    private final LinearLayout gridLayout;
    private final Runnable nextWord = this::nextWord;
    private ArrayList<Question> questions;
    private LetterButton[][] cells;
    /** The hidden word's first cell and direction, and the first tapped cell (-1: none yet). */
    private int wordRow, wordColumn, wordDirection, firstTap;
    private int index, right, wrong;
    private boolean running, answered;

    public ChartScreen(Activity activity, String languageCode) {
        super(activity, true, false);
        this.languageCode = languageCode;
        ProgressHeader header = new ProgressHeader(context);
        timerView = header.getTimerView();
        countView = header.getCountView();
        getHeaderLayout().addView(header);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(layoutParams);
        translationView = new TextView(context);
        translationView.setGravity(Gravity.CENTER_HORIZONTAL);
        translationView.setTextSize(AppSettings.getTextSize() + 6);
        translationView.setTextColor(AppSettings.getThemeColor());
        layout.addView(translationView);
        gridLayout = new LinearLayout(context);
        gridLayout.setOrientation(LinearLayout.VERTICAL);
        gridLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(gridLayout);
        getContentLayout().addView(layout);

        getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem menuItem, String tag) {
                if (!"restart".equals(tag)) return;
                if (running) endTest();
                else startTest();
            }
        });
        startTest();
    }

    private void startTest() {
        ArrayList<TrainingItem> items = TrainingDatabase.getInstance(context).getRandomItemsToAsk(AppSettings.getTestQuestionCount(),
                WordListManager.getInstance().getCurrentList().getId(), false, AppSettings.getChoiceCount());
        questions = new ArrayList<>();
        for (TrainingItem item : items)
            questions.add(new Question(item, languageCode));
        index = -1;
        right = wrong = 0;
        running = true;
        getActionMenu().findItem("restart").setText(StringResources.getString(context, "finish"));
        getActionMenu().findItem("restart").setSymbol(Symbol.Stop);
        timerView.start();
        nextWord();
    }

    /** Hides the next word in a new square of letters, at least 8 a side. */
    private void nextWord() {
        if (++index >= questions.size()) {
            endTest();
            return;
        }
        String word = questions.get(index).getWord();
        countView.setCount(index + 1, questions.size());
        translationView.setText(questions.get(index).getTranslation());
        int size = Math.max(8, word.length());
        wordDirection = random.nextInt(DIRECTIONS.length);
        wordRow = random.nextInt(size - (word.length() - 1) * DIRECTIONS[wordDirection][0]);
        wordColumn = random.nextInt(size - (word.length() - 1) * DIRECTIONS[wordDirection][1]);
        float minSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        int cellSize = (int) (0.9f * minSize / size);
        gridLayout.removeAllViews();
        cells = new LetterButton[size][size];
        for (int r = 0; r < size; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            gridLayout.addView(row);
            for (int c = 0; c < size; c++) {
                final int cell = r * size + c;
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize - 4, cellSize - 4);
                cellParams.setMargins(2, 2, 2, 2);
                cells[r][c] = new LetterButton(context);
                cells[r][c].setLayoutParams(cellParams);
                cells[r][c].setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.55f);
                cells[r][c].setLetter((char) ('a' + random.nextInt(26)));
                cells[r][c].setOnClickListener(v -> onCellClick(cell / cells.length, cell % cells.length));
                row.addView(cells[r][c]);
            }
        }
        for (int i = 0; i < word.length(); i++)
            cells[wordRow + i * DIRECTIONS[wordDirection][0]][wordColumn + i * DIRECTIONS[wordDirection][1]].setLetter(word.charAt(i));
        firstTap = -1;
        answered = false;
    }

    /** The first tap marks a cell; the second, on a straight line from it, answers. */
    private void onCellClick(int row, int column) {
        if (answered || !running) return;
        int r0 = firstTap / cells.length, c0 = firstTap % cells.length;
        // A first tap, or a second one off the lines through the first, marks the start.
        if (firstTap < 0 || (row != r0 && column != c0 && Math.abs(row - r0) != Math.abs(column - c0))) {
            if (firstTap >= 0) cells[r0][c0].setTextColor(AppSettings.getTextColor());
            firstTap = row * cells.length + column;
            cells[row][column].setTextColor(AppSettings.getThemeColor());
            return;
        }
        int dr = Integer.signum(row - r0), dc = Integer.signum(column - c0);
        int length = Math.max(Math.abs(row - r0), Math.abs(column - c0)) + 1;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < length; i++) {
            line.append(cells[r0 + i * dr][c0 + i * dc].getLetter());
            cells[r0 + i * dr][c0 + i * dc].setTextColor(QuestionView.WRONG_COLOR);
        }
        String word = questions.get(index).getWord();
        if (word.contentEquals(line) || word.contentEquals(line.reverse())) right++;
        else wrong++;
        for (int i = 0; i < word.length(); i++)
            cells[wordRow + i * DIRECTIONS[wordDirection][0]][wordColumn + i * DIRECTIONS[wordDirection][1]].setTextColor(QuestionView.RIGHT_COLOR);
        answered = true;
        getContentLayout().postDelayed(nextWord, 1500);
    }

    private void endTest() {
        getContentLayout().removeCallbacks(nextWord);
        running = false;
        getActionMenu().findItem("restart").setText(StringResources.getString(context, "start"));
        getActionMenu().findItem("restart").setSymbol(Symbol.Play);
        timerView.stop();
        if (questions.size() == 0) return;
        long seconds = timerView.getElapsedTime().getTotalSeconds();
        saveAndShowResult(new TestResult(11, questions.size(), right, wrong, timedScore(right, wrong, questions.size(), seconds),
                seconds, Account.getInstance().getId()), "");
    }

    @Override
    public void onDestroy() {
        getContentLayout().removeCallbacks(nextWord);
    }
}
