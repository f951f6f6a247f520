/*
 * Runs timed spelling rounds on a panel: it builds a header timer and counter, a QuizView and an
 * action menu, and wires their callbacks back into itself. setRunning is the hub. Passing false
 * draws new questions, starts the timer and shows the first question. Passing true submits the
 * current question, stops the timer, scores the round and locks the view for review. So the
 * running field is true while no round is in progress. Menu items and flings move through the
 * questions list, which each round replaces.
 */
package app.quiz2;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.dict.TrainingDatabase;
import app.dict.WordListManager;
import app.quiz3.AnswerState;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;

import symbols.Symbol;

import account.Account;

import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

import utils.AppSettings;
import utils.StringResources;

import header.CountView;
import header.ProgressHeader;

import panels.BasePanel;

import timer.StopWatch;

public class QuizScreen extends BasePanel
{
    private final TrainingDatabase database;
    private final String language;
    private final QuizView quizView;
    private final StopWatch timerView;
    private final CountView countView;
    private boolean memorized=false;
    /**
     * Starts true so the constructor's setRunning(false) passes the equality guard and starts the
     * first round.
     */
    private boolean running=true;
    private ArrayList<Question> questions;
    private final GestureDetector gestureDetector;

    public QuizScreen(Activity activity, String language)
    {
        super(activity,true,false);

        database= TrainingDatabase.getInstance(this.context);

        this.language=language;

        // The touch listener below returns false and leaves consumption to the layout itself;
        // being clickable makes the layout take the down event, so later move and up events still
        // reach it and flings can be detected.
        getContentLayout().setClickable(true);

        gestureDetector = new GestureDetector(this.context, gestureListener);

        ProgressHeader headerView;
        getHeaderLayout().addView(headerView= new ProgressHeader(this.context));

        timerView=headerView.getTimerView();
        countView=headerView.getCountView();

        var params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        quizView=new QuizView(this.context,language);
        quizView.setLayoutParams(params);
        getContentLayout().addView(quizView);

        quizView.setListener(new QuizView.QuestionListener() {
            @Override
            public void onQuestionChanged(Question question) {
                // update controller.
                if(null!=question && questions.size()>0) {
                    // The position is the question's index plus one, so the second of ten
                    // questions shows 2 of 10.
                    countView.setCount(questions.indexOf(question) + 1, questions.size());

                    // Going back is allowed only after the round has ended, and going forward only
                    // once the shown question is finished. During a round, each question must
                    // therefore be verified before moving on.
                    getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1 && running);
                    getActionMenu().findItem("next").setEnabled(countView.getCount() < questions.size() && question.isFinished());
                }
            }
        });
        quizView.setSubmitListener(new QuestionView.AnsweredListener() {
            @Override
            public void onAnswered() {
                                     // update controller.
                    getActionMenu().findItem("next").setEnabled(countView.getCount()<questions.size());

                    // Submitting the last question ends the round. setRunning(true) calls submit
                    // again, which returns early because the question is already finished.
                    if(countView.getCount()>=questions.size())
                        // to show the test result
                        setRunning(true);
            }
        });

        getActionMenu().addOverflowItem(Symbol.Heart,"Memorized test","memorized");
        getActionMenu().addItem(Symbol.Stop,StringResources.getString(this.context,"finish"),"restart");
        getActionMenu().addItem(Symbol.Backward,StringResources.getString(this.context,"previous"),"previous");
        getActionMenu().addItem(Symbol.Forward,StringResources.getString(this.context,"next"),"next");

        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String data) {
                if("next".equals(data))
                    showNext();
                else if("previous".equals(data))
                    showPrevious();
                else if("restart".equals(data))
                    setRunning(!running);
                else if("memorized".equals(data))
                {
                    if(memorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbol.Heart);
                    }
                    else {
                        // Switching to memorized items first asks the database whether a test can
                        // start, and leaves the toggle unchanged if not.
                        if(!TrainingDatabase.canStartTest(QuizScreen.this.context,getRootLayout()))
                            return;

                        item.setText("Unmemorized test");
                        item.setSymbol(Symbol.HeartEmpty);
                    }

                    memorized=!memorized;
                    // This restarts only when no round is in progress. During a round running is
                    // already false, so the guard in setRunning makes this a no-op and the new
                    // setting applies from the next round.
                    setRunning(false);
                }
            }
        });

        getContentLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the event go on to the layout's own handling and to its
                // children.
                return false;
            }
        });

        setRunning(false);
    }

    /**
     * Only flings are acted on; every other callback reports the event as not consumed.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
    {
        @Override
        public boolean onDown(MotionEvent e) {return false;}

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {return false;}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // atan2 of the velocity gives the fling direction. An angle larger than three quarters
            // of pi in size is a leftward fling, which moves forward once the shown question is
            // finished. An angle within a quarter pi of zero is rightward and moves back, which is
            // allowed only between rounds.
            var angle=Math.atan2(velocityY,velocityX);

            if(null!=quizView.getQuestion() && quizView.getQuestion().isFinished() &&
                    (Math.abs(angle)>Math.PI*3/4)) {
                showNext();
                return true;
            }

            if(running && angle>-Math.PI/4 && angle<Math.PI/4) {
                showPrevious();
                return true;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}
    };

    private void showNext()
    {
        if(0 == questions.size())
            return;

        // With no question shown, navigation starts at the first question; at either end of the
        // list it does nothing.
        if(null==quizView.getQuestion())
            quizView.showQuestion(questions.get(0),1);
        else
        {
            int position=questions.indexOf(quizView.getQuestion())+1;
            if(position<questions.size())
                quizView.showQuestion(questions.get(position),1);
        }
    }
    private void showPrevious()
    {
        if(0 == questions.size())
            return;

        if(null==quizView.getQuestion())
            quizView.showQuestion(questions.get(0),-1);
        else
        {
            int position=questions.indexOf(quizView.getQuestion())-1;
            if(position>-1)
                quizView.showQuestion(questions.get(position),-1);
        }
    }
    private void setRunning(boolean running)
    {
        if(this.running==running)
            return;

        // Assigned before submit, so the onAnswered callback's nested setRunning(true) hits the
        // guard above instead of recursing.
        this.running=running;

        var restartItem=getActionMenu().findItem("restart");
        if(this.running)
        {
            restartItem.setText(StringResources.getString(context,"start"));
            restartItem.setSymbol(Symbol.Play);

            timerView.stop();

            quizView.submit();

            // With no questions, nothing is scored and the view is not locked.
            if(null==questions || 0 == questions.size())
                return;

            // update controller.
            getActionMenu().findItem("previous").setEnabled(countView.getCount()!=1);
            getActionMenu().findItem("next").setEnabled(countView.getCount()<questions.size());

            quizView.setEnabled(false);

            showResult();
        }
        else {
            restartItem.setText(StringResources.getString(context,"finish"));
            restartItem.setSymbol(Symbol.Stop);

            // Asks for five more items than the round needs, giving createQuestions spares for the
            // short words it skips. The list can still come back shorter than the setting.
            questions = Question.createQuestions(
                    database.getRandomItemsToAsk(AppSettings.getTestQuestionCount() + 5, WordListManager.getInstance().getCurrentList().getId(), memorized,AppSettings.getChoiceCount()),
                    language, AppSettings.getTestQuestionCount());

            timerView.start();

            // Clearing the current question makes showNext start from the first question.
            quizView.showQuestion(null,1);
            quizView.setEnabled(true);
            showNext();
        }
    }

    /**
     * Score is 10 per right answer minus 2.5 per wrong one, plus a time bonus of round(right × (20
     * − seconds / answered)), floored at 0. With 8 right of 10 answered in 100 seconds, the
     * bonus is 8 × (20 − 10) = 80, so the score is 80 − 5 + 80 = 155.
     */
    private void showResult()
    {
        int right=0, wrong=0;

        for (var q : this.questions)
        {
            var status = q.getStatus();
            // Questions left Empty count as neither right nor wrong.
            if (status == AnswerState.Right) {right++;}
            else if (status == AnswerState.Wrong) {wrong++;}
        }

        var answered=right+wrong;

        float bonus=0;

        if(answered!=0)
            bonus=Math.round(right*((20F-(float) timerView.getElapsedTime().getTotalSeconds()*1/answered)));

        if(bonus<0)
            bonus=0;

        var point=right*10-wrong*2.5F+bonus;
        var result=new TestResult(8,this.questions.size(),right,wrong,point,timerView.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());
        // Read before saveResult, so the new score is compared only with earlier results.
        var bestPoint=ResultsDatabase.getBestPoint(context,8);


        var msg=result.buildSummary(context)+
                (point>bestPoint?"\n\n\t\tCongratulations!\n\t\tNew high score!":"");

       TestResult.showResultDialog(activity,msg,getContentLayout());

        ResultsDatabase.saveResult(context, result);

        // Finishing every question puts the view into review: revisited questions open disabled,
        // showing their word and translation.
        for(var q:this.questions)
            q.finish();
    }
}
