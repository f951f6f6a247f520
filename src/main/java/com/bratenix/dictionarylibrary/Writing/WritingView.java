/*
 * Runs a spelling quiz screen. start loads random training items as Question objects, and each
 * question fills the answer input with its letter slots and the letter grid with the word's
 * distinct letters. Grid taps append letters to the answer input. The verify button marks the
 * current question answered, locks input, recolours the button and notifies the answered listener.
 * Horizontal flings move between questions through a slide animation that swaps content between
 * its exit and enter halves, with the stopped flag, questionIndex and the questions list shared by
 * start, stop, verify and navigation.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;

import app.quiz3.AnswerState;
import app.quiz3.QuestionView;
import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import symbols.IconButton2;
import symbols.Symbol;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

public class WritingView extends LinearLayout {

    private final TextView titleView;
    private final TextView hintView;
    private final LetterGrid letterGrid;
    private final LetterInputView answerInput;
    private final IconButton2 verifyButton;
    private final TrainingDatabase database;
    private final String language;
    private final Context context;
    private final GestureDetectorCompat gestureDetector;

    private ArrayList<Question> questions;
    private OnQuestionChangedListener questionChangedListener;
    private QuestionView.AnsweredListener answeredListener;
    private int questionIndex = 0;

    /**
     * Starts true so that start() can run. While it is true, a rightward fling can go back to
     * earlier questions.
     */
    private boolean stopped = true;

    /**
     * Passed to the database query in start, so set it with setIsMemorized before calling start.
     */
    private boolean memorized = false;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // atan2 gives the fling direction in radians. For example, vx = -1000 and vy = 200
            // give about 2.94, beyond 0.75π ≈ 2.36, so the fling counts as leftward; angles within
            // ±0.25π count as rightward.
            double angle = Math.atan2(velocityY, velocityX);

            // fling to the left: next question, once the current one is answered
            if(getQuestion() != null && getQuestion().isAnswered() && Math.abs(angle) > Math.PI * .75f){
                nextQuestion();
                return true;
            }

            // fling to the right while stopped: previous question
            if(stopped && angle > -Math.PI * .25f && angle <  Math.PI * .25f ){
                previousQuestion();
                return true;
            }

            return false;
        }
    };

    public interface OnQuestionChangedListener {
        void onQuestionChanged(Question question, int questionIndex);
    }

    public WritingView(Context context, String language) {
        super(context);

        this.context = context;
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        // The database singleton is fetched once here and queried by each start().
        database = TrainingDatabase.getInstance(context);
        this.language = language;

        final int margin = DimenUtils.dpToPx(context, 5);

        setOrientation(VERTICAL);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Consuming every touch keeps the down, move and up events flowing to this view,
                // which the detector needs to recognise a fling.
                return true;
            }
        });

        LayoutParams mainContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the centred content area take the height left over after the letter grid
        // and verify button, which are added to this layout directly.
        mainContentParams.weight = 1;
        RelativeLayout mainContentContainer = new RelativeLayout(context);
        mainContentContainer.setLayoutParams(mainContentParams);
        addView(mainContentContainer);

        //********* verticalContainer
        RelativeLayout.LayoutParams verticalContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        verticalContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout verticalContainer = new LinearLayout(context);
        verticalContainer.setOrientation(VERTICAL);
        verticalContainer.setLayoutParams(verticalContainerParams);
        mainContentContainer.addView(verticalContainer);

        //********* title
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //android.widget.LinearLayout.LayoutParams
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;

        titleView = new TextView(context);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(AppSettings.getThemeColor());
        titleView.setTextSize(AppSettings.getTextSize() + 6);

        verticalContainer.addView(titleView);

        //********* Answer Input
        LayoutParams answerInputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        answerInputParams.setMargins(margin, margin * 2, margin, 0);

        answerInput = new LetterInputView(context);
        answerInput.setLayoutParams(answerInputParams);

        // Only the "ar" language switches the answer input to direction 1; every other language
        // keeps the default.
        if("ar".equals(language)) {
            answerInput.setDirection(1);
        }

        verticalContainer.addView(answerInput);

        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;

        hintView = new TextView(context);
        hintView.setLayoutParams(hintParams);
        hintView.setTextSize(AppSettings.getTextSize() + 4);
        hintView.setTextColor(AppSettings.getTextColor());

        verticalContainer.addView(hintView);

        LayoutParams letterGridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterGridParams.setMargins(0, 0, 0, margin * 2);

        letterGrid = new LetterGrid(context);
        letterGrid.setLayoutParams(letterGridParams);
        letterGrid.setOnLetterClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LetterButton letter = (LetterButton) view;
                answerInput.addLetter(letter.getLetter());
            }
        });

        addView(letterGrid);

        LayoutParams verifyButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //android.widget.LinearLayout.LayoutParams
        verifyButtonParams.setMargins(margin, margin * 2, margin, margin);
        verifyButtonParams.gravity = Gravity.CENTER_HORIZONTAL;

        verifyButton = new IconButton2(context);
        verifyButton.setLayoutParams(verifyButtonParams);
        verifyButton.setSymbol(Symbol.Check);
        verifyButton.setText(StringResources.getString(context, "verify"));
        verifyButton.setDisabledForeground(Color.WHITE);
        verifyButton.setTextSize(25);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                verify();
            }
        });
        verifyButton.setElevation(margin);

        addView(verifyButton);
    }

    private void showCurrentQuestion() {
        if (questions == null) {
            return;
        }

        // Answered questions come back disabled, so revisiting one shows the hint and the coloured
        // result instead of the keyboard.
        Question question = questions.get(questionIndex);
        setIsEnable(!question.isAnswered());

        updateVerifyButton(question);
        answerInput.setLetters(question.getLetters());
        // The grid is rebuilt only when the word differs from the last one. The hint gets the word
        // itself but is visible only once input is disabled.
        letterGrid.setTargetText(question.getWord());
        hintView.setText(question.getWord());

        if (questionChangedListener != null) {
            questionChangedListener.onQuestionChanged(question, questionIndex);
        }
    }

    /**
     * direction is 1 for forward and -1 for back. questionIndex has already moved, but the new
     * question is shown only after the exit animation ends, so the old one slides out intact.
     */
    private void animateSlide( final int direction) {
        AnimatorSet animatorSet = AnimationUtil.createExitAnimation(this, direction);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showCurrentQuestion();
                AnimationUtil.createEnterAnimation(WritingView.this, direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancellation still swaps in the question and starts the enter animation, so an
                // interrupted slide still ends with the new question showing.
                showCurrentQuestion();
                AnimationUtil.createEnterAnimation(WritingView.this, direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.start();
    }

    private void updateVerifyButton(Question question) {
        if (question == null) {
            verifyButton.setEnabled(false);
            verifyButton.setText(StringResources.getString(context, "verify"));
            verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
            return;
        } else if (question.checkAnswer() == AnswerState.Right) {
            verifyButton.setDisabledBackground(QuestionView.RIGHT_COLOR);
            verifyButton.setText(StringResources.getString(context, "correct"));
        } else if (question.checkAnswer() == AnswerState.Wrong) {
            verifyButton.setDisabledBackground(QuestionView.WRONG_COLOR);
            verifyButton.setText(StringResources.getString(context, "wrong"));
        } else {
            verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
            verifyButton.setText(StringResources.getString(context, "verify"));
        }

        verifyButton.setEnabled(!question.isAnswered());
    }

    private void setIsEnable(boolean enable) {
        // The grid becomes INVISIBLE rather than GONE so its space is kept and the layout does not
        // jump. The hint uses GONE and appears only while input is locked.
        letterGrid.setVisibility(enable ? VISIBLE : INVISIBLE);
        hintView.setVisibility(enable ? GONE : VISIBLE);
        answerInput.setEnabled(enable);
    }

    public void stop(){
        if(stopped) {
            return;
        }

        stopped = true;
        // Only input is locked. The questions and index are kept, so a finished test can still be
        // browsed by flinging.
        setIsEnable(false);
    }

    public boolean isMemorized() {
        return memorized;
    }

    public boolean isStopped() {
        return stopped;
    }

    public Question getQuestion(){
        // Covers questionIndex -1, which start sets before nextQuestion moves to 0, and an empty
        // list.
        if (questions == null || questionIndex > questions.size() -1 || questionIndex < 0){
            return null;
        }

        return questions.get(questionIndex) ;
    }

    public ArrayList<Question> getQuestions(){
        return questions;
    }

    public void start() {
        if(!stopped){
            return;
        }

        stopped = false;

        // -1 lets nextQuestion advance to 0. With no items its guard (-1 > 0 - 2) returns and
        // nothing is shown, though stopped is already false.
        questionIndex = -1;

        ArrayList<TrainingItem> items = database.getRandomItemsToAsk(AppSettings.getTestQuestionCount(), WordListManager.getInstance().getCurrentList().getId(), memorized, AppSettings.getChoiceCount());

        questions = new ArrayList<>(items.size());

        for (int i = 0; i < items.size(); i++) {
            questions.add(new Question(items.get(i), language));
        }

        setIsEnable(true);
        nextQuestion();
    }

    public void nextQuestion() {
        // questionIndex > size - 2 means the last question is already showing, e.g. index 4 of 5
        // questions, since 4 > 3.
        if (questions == null || questionIndex > questions.size() - 2) {
            return;
        }

        questionIndex ++;
        animateSlide(1);
    }

    public void previousQuestion() {
        // Stops at index 0; neither direction wraps around.
        if (questions == null || questionIndex < 1) {
            return;
        }

        questionIndex--;
        animateSlide(-1);
    }

    public void verify() {
        Question question = getQuestion();

        if (question == null || question.isAnswered()) {
            return;
        }

        // Marking the question answered first lets updateVerifyButton disable the button and show
        // the result.
        question.markAnswered();
        setIsEnable(false);
        updateVerifyButton(question);

        if (answeredListener != null) {
            // The listener runs after input is locked and the result is displayed.
            answeredListener.onAnswered() ;
        }
    }

    public void setIsMemorized(boolean isMemorized) {
        this.memorized = isMemorized;
    }

    public void setOnAnsweredListener(QuestionView.AnsweredListener answeredListener) {
        this.answeredListener = answeredListener;
    }

    public void setOnQuestionChangedListener(OnQuestionChangedListener onQuestionChangedListener) {
        this.questionChangedListener = onQuestionChangedListener;
    }

    /**
     * The title is set only from outside and stays the same when the question changes.
     */
    public void setQuestionText(String text) {
        titleView.setText(text);
    }
}
