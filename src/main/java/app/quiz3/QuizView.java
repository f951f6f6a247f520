package app.quiz3;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.dict.TrainingDatabase;
import app.dict.WordListManager;
import account.Account;
import tasks.BackgroundTask;
import header.CountView;
import header.ProgressHeader;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import panels.BasePanel;
import timer.StopWatch;
import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

/*
 *       Q u i z V i e w
 *
 * View class for set user do a multiple
 * choice quiz.
 */
public class QuizView extends BasePanel
{
    // attributes
    private final TrainingDatabase repository;
    private final String languageCode;
    private final GestureDetector gestureDetector;
    private final CountView countView;
    private final QuestionView questionView;
    private final StopWatch timer;
    private ArrayList<Question> questions;
    private boolean memorized = false;
    /**
     * running is true while no test is in progress. setRunning(true) ends a test and
     * setRunning(false) starts one.
     */
    private boolean running = true,
                    acceptingInput = true;

    // listener for create gesture to go back and
    // forward thought the quiz
    private final GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.OnGestureListener()
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e){}

        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY)
        {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e){}

        @Override
        public boolean onFling(MotionEvent motionEvent1,
                               MotionEvent motionEvent2, float velocityX, float velocityY)
        {
            // atan2(vy, vx) beyond 3π/4 is a mostly leftward fling, which moves to the next
            // question once the current one is answered. Within ±π/4 is a rightward fling, which
            // goes back only after the test ended. Example: vx -1000, vy 100 gives about 3.04, so
            // next. Flings, like menu commands, are ignored while questions load.
            if(!acceptingInput)
                return false;

            double angle = Math.atan2(velocityY, velocityX);
            if ((questionView.getQuestion() != null) &&
                    questionView.getQuestion().isAnswered() &&
                    (Math.abs(angle) > (Math.PI / 2) + (Math.PI / 4))) {

                showNext();
                return true;
            }
            else if(running && angle > - (Math.PI / 4) &&
                                angle < (Math.PI / 4))
            {
                showPrevious();
                return true;
            }

            return false;
        }
    };

    /*
     *       C o n s t r u c t o r
     */
    public QuizView(Activity activity, final String languageCode)
    {
        super(activity, true, false);

        this.languageCode = languageCode;

        // ref. database
        repository = TrainingDatabase.getInstance(context);

        // background
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
        // A clickable content layout consumes ACTION_DOWN, so the rest of each gesture still
        // reaches the touch listener below.
        getContentLayout().setClickable(true);

        // init app gestures
        gestureDetector = new GestureDetector(context, gestureListener);

        // score header of the app
        ProgressHeader header = new ProgressHeader(context);
        timer = header.getTimerView();
        countView = header.getCountView();
        getHeaderLayout().addView(header);

        // init question view
        questionView = new QuestionView(context);
        questionView.setOnQuestionChangedListener(
            new QuestionView.QuestionChangedListener()
        {
            @Override
            public void onQuestionChanged(QuestionView qview, Question question)
            {
                // The count is 1-based from the question's place in the list.
                if(question != null && questions.size() > 0)
                {
                    // set current text count
                    countView.setCount(questions.indexOf(question) + 1,
                            questions.size());

                    // set enable
                    getActionMenu().findItem("previous").setEnabled(
                            countView.getCount() != 1 && running);
                    // Next needs an answered question that is not the last.
                    getActionMenu().findItem("next").setEnabled(
                    countView.getCount() < questions.size() && question.isAnswered());
                }

            }
        });

        // listen if the question has been answered
        questionView.setOnAnsweredListener(
                new QuestionView.AnsweredListener()
        {
            @Override
            public void onAnswered()
            {
                // unlock next button
                getActionMenu().findItem("next").setEnabled(countView.getCount() < questions.size());
                // Answering the last question ends the test.
                if(countView.getCount() >= questions.size())
                    setRunning(true);
            }
        });

        getContentLayout().addView(questionView);

        // options of the menu
        getActionMenu().addOverflowItem(Symbol.Heart, "Memorized test", "memorized");
        getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
        getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");

        // menu commands
        this.getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener()
        {
            public void onItemSelected(MenuItem item, String command) {

                // Menu commands are ignored while questions load.
                if(!acceptingInput)
                    return;

                if("previous".equals(command))
                    showPrevious();

                else if("next".equals(command))
                    showNext();

                else if("restart".equals(command))
                    setRunning(!running);

                else if("memorized".equals(command))
                {
                    // Switching to memorized mode needs canStartTest, but switching back is always
                    // allowed. The label names the mode the next tap selects. The new mode reloads
                    // at once only when no test is in progress; otherwise setRunning returns early
                    // and the mode applies at the next start.
                    if(!memorized &&
                        !TrainingDatabase.canStartTest(context, getRootLayout()))
                        return;

                    item.setText(memorized ? "Memorized test": "Unmemorized test");
                    item.setSymbol(memorized ? Symbol.Heart: Symbol.HeartEmpty);
                    memorized = !memorized;
                    setRunning(false);
                }

            }
        });

        // set on touch for windows
        getContentLayout().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event)
            {
                gestureDetector.onTouchEvent(event);
                // Returning false lets child views keep handling the touch.
                return false;
            }
        });

        // running starts true, so this passes the guard and starts the first test.
        setRunning(false);
    }

    /*
     *      s h o w N e x t
     */
    private void showNext()
    {
        if (questions == null || questions.size() == 0)
            return;

        if (questionView.getQuestion() == null)
            questionView.showQuestion(questions.get(0), 1);

        else
        {
            // Question does not override equals, so this finds the shown object by identity. After
            // a reload the old question gives -1, and the first new question is shown.
            int current = questions. indexOf(questionView.getQuestion());
            if ((current + 1) < questions.size())
                questionView.showQuestion(questions.get(current + 1), 1);

        }

    }

    /*
     *       s h o w P r e v i o u s
     */
    private void showPrevious()
    {
        if (questions == null || questions.size() == 0)
            return;

        if (questionView.getQuestion() == null)
            questionView.showQuestion(questions.get(0), -1);

        else
        {
            int current = questions.indexOf(questionView.getQuestion());
            if ((current - 1) > -1)
                questionView.showQuestion(questions.get(current - 1), -1);

        }
    }

    /*
     *       s e t R u n n i n g
     */
    private void setRunning(boolean running)
    {
        // Ignored while loading and when the state is already set.
        if(this.running == running || !acceptingInput)
            return;

        // change state
        this.running = running;
        MenuItem item = getActionMenu().findItem("restart");

        if(this.running)
        {
            item.setText(StringResources.getString(context, "start"));
            item.setSymbol(Symbol.Play);

            // stop timer
            timer.stop();
            // Submitting scores the open question. Its onAnswered may call setRunning(true) again,
            // which the guard stops because running is already true.
            questionView.submit();

            if (questions == null || questions.size() == 0)
                return;

            getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1);
            getActionMenu().findItem("next").setEnabled(
                    countView.getCount() < questions.size());
            finishTest();
        }
        else
        {
            // change function
            item.setText(StringResources.getString(context, "finish"));
            item.setSymbol(Symbol.Stop);

            // load questions in background, then show them
            acceptingInput = false;
            // questions is replaced on a background thread. The result handler then starts the
            // timer and shows the first question before input resumes.
            new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>() {
                @Override
                public Object call() {
                    questions = repository.buildQuestions(languageCode,
                                        AppSettings.getTestQuestionCount(),
                                        WordListManager.getInstance().getCurrentList().getId(),
                                        memorized,
                                        AppSettings.getChoiceCount());
                    return null;
                }
            }, new BackgroundTask.ResultHandler<Object>() {
                @Override
                public void onResult(Object result) {
                    timer.start();
                    showNext();
                    acceptingInput = true;
                }
            });

        }
    }

    /*
     *       f i n i s h T e s t
     */
    private void finishTest()
    {
        int right = 0, wrong = 0;
        float bonus;

        // count result of right and wrong word
        for(Question question: questions)
            if(question.getResult() == AnswerState.Right)
                right++;
            else if(question.getResult() == AnswerState.Wrong)
                wrong++;

        // calculate bonus
        if (right + wrong == 0)
            bonus = 0;
        else
        {
            // The bonus is 20 minus the average seconds per question, times right answers, and
            // never negative. Example: 10 questions, 100 seconds, 7 right and 3 wrong give (20 -
            // 10) * 7 = 70 and a score of 70 - 7.5 + 70 = 132.5. questions is non-empty here
            // because setRunning returns earlier on an empty list.
            bonus = Math.round((20 -
                    (1.0f * timer.getElapsedTime().getTotalSeconds()) / questions.size()) * right);
            if (bonus < 0)
                bonus = 0;
        }

        // calculate final score of the test
        float score = 10 * right - 2.5f * wrong +  bonus,
                largest = ResultsDatabase.getBestPoint(context, 0);

        // build test result
        TestResult result = new TestResult(0, questions.size(), right, wrong,
                                            score, timer.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());

        // congratulate on a new high score
        String message = score > largest ? "\n\n\t\tCongratulations!\n\t\t" +
                "New high score!": "";

        // show results and save them into result database
        TestResult.showResultDialog(activity, result.buildSummary(context) + message, getContentLayout());
        // The high-score check used the best score read before this save. Afterwards every
        // question is marked answered, so unseen ones can be browsed but not answered.
        ResultsDatabase.saveResult(context, result);

        // finalize questions
        for(Question question: questions)
            question.markAnswered();
    }

}
