package cards;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Writing.Question;
import com.bratenix.dictionarylibrary.Writing.WritingView;

import account.Account;
import app.quiz3.AnswerState;
import app.quiz3.TestResult;
import dialogs.MessageDialog;
import header.CountView;
import header.ProgressHeader;
import languages.Language;
import languages.LanguageUtils;
import panels.BasePanel;
import symbols.Symbol;
import timer.StopWatch;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.StringResources;

/**
 * Listening-writing test: each word is spoken, not shown, and the user writes it with the letter
 * pad of the writing test and verifies it. The word and its translation appear once answered.
 */
public class CardsScreen extends BasePanel {
    private final Language language;
    private final WritingView writingView;
    private final CountView countView;
    private final StopWatch timerView;
    /** Starts true so the first setStopped(false) starts the test. */
    private boolean isStopped = true;

    public CardsScreen(Activity activity, Language language) {
        super(activity, true, false);
        this.language = language;
        ProgressHeader headerView = new ProgressHeader(context);
        timerView = headerView.getTimerView();
        countView = headerView.getCountView();
        getHeaderLayout().addView(headerView);

        writingView = new WritingView(context, language.getCode());
        writingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        writingView.setOnQuestionChangedListener(new WritingView.OnQuestionChangedListener() {
            @Override
            public void onQuestionChanged(Question question, int position) {
                countView.setCount(position + 1, writingView.getQuestions().size());
                writingView.setQuestionText(question.isAnswered() ? question.getTranslation() : "");
                getActionMenu().findItem("next").setEnabled(position + 1 < writingView.getQuestions().size() && question.isAnswered());
                if (!question.isAnswered())
                    listen();
            }
        });
        // Answering the last word ends the test.
        writingView.setOnAnsweredListener(() -> {
            writingView.setQuestionText(writingView.getQuestion().getTranslation());
            getActionMenu().findItem("next").setEnabled(countView.getCount() < writingView.getQuestions().size());
            if (countView.getCount() >= writingView.getQuestions().size())
                setStopped(true);
        });
        getContentLayout().addView(writingView);

        getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
        getActionMenu().addItem(Symbol.VolumeUp, StringResources.getString(context, "listen"), "listen");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem menuItem, String tag) {
                if ("listen".equals(tag)) {
                    listen();
                } else if ("next".equals(tag)) {
                    writingView.nextQuestion();
                } else if ("restart".equals(tag)) {
                    setStopped(!isStopped);
                }
            }
        });

        if (LanguageUtils.isSpeechSupported(language.getCode())) {
            setStopped(false);
        } else {
            getActionMenu().setItemsEnabled(false);
            MessageDialog.showMessage(getRootLayout(), "This feature is not supported for " + language.getName(),
                    "You can change your native language from the app settings.");
        }
    }

    private void listen() {
        if (writingView.getQuestion() != null)
            LanguageUtils.speak(getRootLayout(), writingView.getQuestion().getWord(), language.getLocale());
    }

    private void setStopped(boolean stopped) {
        if (isStopped == stopped) return;
        isStopped = stopped;
        MenuItem restartButton = getActionMenu().findItem("restart");
        restartButton.setText(StringResources.getString(context, stopped ? "start" : "finish"));
        restartButton.setSymbol(stopped ? Symbol.Play : Symbol.Stop);
        if (!stopped) {
            writingView.start();
            timerView.start();
            return;
        }
        timerView.stop();
        writingView.verify();
        writingView.stop();
        if (writingView.getQuestions() == null || writingView.getQuestions().size() == 0)
            return;
        int right = 0, wrong = 0;
        for (Question question : writingView.getQuestions()) {
            if (question.checkAnswer() == AnswerState.Right) right++;
            else if (question.checkAnswer() == AnswerState.Wrong) wrong++;
            question.markAnswered();
        }
        int count = writingView.getQuestions().size();
        long seconds = timerView.getElapsedTime().getTotalSeconds();
        saveAndShowResult(new TestResult(5, count, right, wrong, timedScore(right, wrong, count, seconds), seconds,
                Account.getInstance().getId()), "");
        getActionMenu().findItem("next").setEnabled(countView.getCount() < count);
    }
}
