/*
 * Runs a timed test built from the current word list inside a panel. Questions are loaded on a
 * background task, and the user steps through them from the action menu or by horizontal flings.
 * When the test ends, the answers are scored, a result dialog is shown and the result is saved.
 * The running flag is true while no test is in progress and false during one. toggleSession
 * switches between the two states, and every path that starts or ends a test goes through it.
 * controlsEnabled shuts out menu, fling and toggle input while a load is pending.
 */
package app.quiz;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.dict.TrainingDatabase;
import app.dict.WordListManager;
import app.quiz3.AnswerState;
import app.quiz3.Question;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;

import symbols.Symbol;

import account.Account;
import tasks.BackgroundTask;

import dialogs.MessageDialog;

import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

import languages.Language;
import languages.LanguageUtils;

import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

import header.CountView;
import header.ProgressHeader;

import panels.BasePanel;

import timer.StopWatch;

public class QuizView extends BasePanel {

    private final Language sourceLanguage;
    private final Language targetLanguage;

    private final StopWatch timerView;
    private final CountView countView;
    private final QuestionView questionView;
    private final GestureDetector gestureDetector;
    /**
     * Null until the first load finishes, then replaced by each load; the listeners, the
     * navigation methods and showScore all read it.
     */
    private ArrayList<Question> questions;
    /**
     * Passed to buildQuestions when a test starts; flipping it during a test has no effect until
     * the next start.
     */
    private boolean memorized = false;
    /**
     * Starts true so that the constructor's toggleSession(false) can start the first test.
     */
    private boolean running = true;
    /**
     * Cleared while questions load. Menu actions, flings and toggleSession are ignored until the
     * load finishes.
     */
    private boolean controlsEnabled = true;
    private final TrainingDatabase wordStore;

    public QuizView(Activity activity, Language sourceLanguage, Language targetLanguage) {
        super(activity, true, false);
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        wordStore = TrainingDatabase.getInstance(context);
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
        // Clickable so the layout keeps receiving the move and up events even though the touch
        // listener returns false, because the gesture detector needs the whole sequence to
        // recognise a fling.
        getContentLayout().setClickable(true);
        gestureDetector = new GestureDetector(context, gestureListener);

        ProgressHeader header = new ProgressHeader(context);
        timerView = header.getTimerView();
        countView = header.getCountView();
        getHeaderLayout().addView(header);
        questionView = new QuestionView(context);
        questionView.setOnQuestionChangedListener(new QuestionView.QuestionChangedListener() {
            @Override
            public void onQuestionChanged(QuestionView view, Question question) {
                checkLanguageData();
                // The counter is 1-based, so the third of ten questions shows 3 of 10. Previous is
                // enabled only past the first question and while no test runs; next is enabled
                // only before the last question and once the current one is answered.
                if (question != null && questions.size() > 0) {
                    countView.setCount(1 + questions.indexOf(question), questions.size());
                    getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1 && running);
                    getActionMenu().findItem("next").setEnabled(countView.getCount() < questions.size() && question.isAnswered());
                }

            }
        });
        questionView.setOnAnsweredListener(new QuestionView.AnsweredListener() {
            @Override
            public void onAnswered() {
                getActionMenu().findItem("next").setEnabled(countView.getCount() < questions.size());
                // Answering the last question ends the test through toggleSession(true), which
                // submits, stops the timer and shows the score.
                if (countView.getCount() >= questions.size()) {
                    toggleSession(true);
                }
            }
        });
        getContentLayout().addView(questionView);
        getActionMenu().addOverflowItem(Symbol.Heart, "Memorized test", "memorized");
        getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
        getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
        getActionMenu().addItem(Symbol.VolumeUp, StringResources.getString(context, "listen"), "listen");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String id) {
                if (!controlsEnabled) {
                    return;
                }
                if ("listen".equals(id)) {
                    checkLanguageData();
                } else if ("previous".equals(id)) {
                    previousQuestion();
                } else if ("next".equals(id)) {
                    nextQuestion();
                } else if ("restart".equals(id)) {
                    // The same item starts a test when none runs and ends the current one
                    // otherwise.
                    toggleSession(!running);
                } else if ("memorized".equals(id)) {
                    // Leaving memorized mode needs no check, but entering it is refused when
                    // canStartTest returns false. After the flip, toggleSession(false) starts a
                    // new test only if none is running; during a test it returns at once.
                    if (memorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbol.Heart);
                    } else {
                        if (!TrainingDatabase.canStartTest(QuizView.this.context, QuizView.this.getRootLayout())) {
                            return;
                        }
                        item.setText("Unmemorized test");
                        item.setSymbol(Symbol.HeartEmpty);
                    }
                    memorized = !memorized;
                    toggleSession(false);
                }
            }
        });
        // Stays disabled until a test finishes, because the change listener enables it only while
        // running is true.
        getActionMenu().findItem("previous").setEnabled(false);
        getContentLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // Without speech support no test starts: running stays true and every menu item is
        // disabled.
        if (LanguageUtils.isSpeechSupported(targetLanguage.getCode())) {
            toggleSession(false);
        } else {
            getActionMenu().setItemsEnabled(false);
            MessageDialog.showMessage(getRootLayout(), "This feature is not supported for " + targetLanguage.getName(),
                    "You can change your native language from the app settings.");
        }
    }

    private void checkLanguageData() {
        if (questionView.getQuestion() == null) {
            return;
        }
        LanguageUtils.InstallStatus dataStatus = LanguageUtils.checkStatus(
                questionView.getQuestion().getText(),
                targetLanguage.getLocale());

        // Only NOT_INSTALL launches the installer and returns. The two other handled statuses show
        // a dialog, and any other status does nothing.
        if (dataStatus == LanguageUtils.InstallStatus.NOT_INSTALL) {
            LanguageUtils.launchInstall(context,
                    LanguageUtils.getInstallIntent(targetLanguage.getLocale()));
            return;
        }

        if (dataStatus == LanguageUtils.InstallStatus.LANG_MISSING_DATA) {
            MessageDialog.showMessage(getRootLayout(), "MISSING DATA",
                    "Please install the language data or connect to the internet. Language: " +
                            targetLanguage.getLocale().getDisplayName());
        }

        if (dataStatus == LanguageUtils.InstallStatus.LANG_NOT_SUPPORTED) {
            MessageDialog.showMessage(getRootLayout(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " +
                    targetLanguage.getLocale().getDisplayName() + " language.");
        }
    }

    private void nextQuestion() {
        if (questions == null || questions.size() == 0) {
            return;
        }
        if (questionView.getQuestion() == null) {
            questionView.showQuestion(questions.get(0), 1);
            return;
        }
        // indexOf gives -1 for a question not in the list, so index 0 shows the first question; at
        // the last question the index equals the size and nothing is shown.
        int index = 1 + questions.indexOf(questionView.getQuestion());
        if (index < questions.size()) {
            questionView.showQuestion(questions.get(index), 1);
        }
    }

    private void previousQuestion() {
        if (questions == null || questions.size() == 0) {
            return;
        }
        if (questionView.getQuestion() == null) {
            questionView.showQuestion(questions.get(0), -1);
            return;
        }
        // At the first question the index is -1 and nothing is shown.
        int index = questions.indexOf(questionView.getQuestion()) - 1;
        if (index > -1) {
            questionView.showQuestion(questions.get(index), -1);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to the GestureDetector.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        // A swipe to the left goes to the next question, a swipe to the right to the previous one.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Example: velocityX -1000 and velocityY 200 give about 2.94 rad, which is past 0.75π
            // (about 2.36), so this counts as next. Moving forward needs an answered question;
            // moving back needs no test in progress. Like the menu, flings are ignored while
            // questions load.
            if (!controlsEnabled) {
                return false;
            }
            double angle = Math.atan2(velocityY, velocityX);
            if (questionView.getQuestion() != null && questionView.getQuestion().isAnswered() &&
                    Math.abs(angle) > 0.75f * Math.PI) {
                nextQuestion();
                return true;
            } else if (running && angle > -0.25f * Math.PI && angle < 0.25f * Math.PI) {
                previousQuestion();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    };

    private void toggleSession(boolean newState) {
        // Calls that repeat the current state are ignored, and so is any call while questions
        // load, so an answer during a load cannot end a test that has not started.
        if (running == newState || !controlsEnabled) {
            return;
        }
        running = newState;
        MenuItem command = getActionMenu().findItem("restart");
        if (running) {
            command.setText(StringResources.getString(context, "start"));
            command.setSymbol(Symbol.Play);
            // The timer stops before showScore reads its elapsed time.
            timerView.stop();
            questionView.submit();
            questionView.setQuestionIsVisible(true);
            // With no questions there is nothing to score, so the menu update and the score are
            // skipped.
            if (questions == null || questions.size() == 0) {
                return;
            }
            getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1);
            getActionMenu().findItem("next").setEnabled(countView.getCount() < questions.size());
            showScore();
        } else {
            questionView.setQuestionIsVisible(false);
            command.setText(StringResources.getString(context, "finish"));
            command.setSymbol(Symbol.Stop);
            // Input stays off until the handler has started the timer and shown the first question
            // of the new list.
            controlsEnabled = false;
            new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>() {
                @Override
                public Object call() {
                    questions = wordStore.buildQuestions(sourceLanguage.getCode(),
                            AppSettings.getTestQuestionCount(),
                            WordListManager.getInstance().getCurrentList().getId(),
                            memorized, AppSettings.getChoiceCount());
                    return null;
                }
            }, new BackgroundTask.ResultHandler<Object>() {
                @Override
                public void onResult(Object result) {
                    timerView.start();
                    nextQuestion();
                    controlsEnabled = true;
                }
            });
        }
    }

    private void showScore() {
        int correctCount = 0;
        int wrongCount = 0;
        for (Question item : questions) {
            if (item.getResult() == AnswerState.Right) {
                correctCount++;
            } else if (item.getResult() == AnswerState.Wrong) {
                wrongCount++;
            }
        }
        float score = 0;
        // With no right or wrong answers the score stays 0; questions with any other result count
        // toward neither total.
        if (correctCount + wrongCount != 0) {
            // Time bonus: up to 20 points per correct answer, less the average time per question.
            float timeBonus = Math.round(correctCount * (20f - (timerView.getElapsedTime().getTotalSeconds() * 1f / questions.size())));
            if (timeBonus < 0f) {
                timeBonus = 0f;
            }
            score = correctCount * 10 - wrongCount * 2.5f + timeBonus;
        }
        TestResult result = new TestResult(4, questions.size(), correctCount, wrongCount, score, timerView.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());
        String extra = "";
        // The score is compared with the best stored score for the same kind 4 before this result
        // is saved, so the new result is never compared with itself.
        if (score > ResultsDatabase.getBestPoint(context, 4)) {
            extra = "\n\n\t\tCongratulations!\n\t\tNew high score!";
        }
        TestResult.showResultDialog(activity, result.buildSummary(context) + extra, getContentLayout());
        ResultsDatabase.saveResult(context, result);
        for (Question item : questions) {
            item.markAnswered();
        }
    }

}
