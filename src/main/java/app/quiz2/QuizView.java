/*
 * Displays one Question as a spelling exercise. A weighted word area holds the title, a
 * LetterInputView bound to the question's letter slots and a hint line; below it sit a LetterGrid
 * of the letters to place and a verify button. Tapping a grid button disables it and appends its
 * letter to the input field, and changes in the field resync which buttons are used. showQuestion
 * swaps the question and plays an exit animation; refresh then rebuilds every child and notifies
 * the QuestionListener. submit finishes the question and notifies the AnsweredListener, while
 * setEnabled switches between answering and revealing the word.
 */
package app.quiz2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz3.AnswerState;
import app.quiz3.QuestionView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.LetterGrid;
import com.bratenix.dictionarylibrary.Writing.LetterInputView;

import symbols.IconButton2;
import symbols.Symbol;

import utils.AnimationUtil;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

class QuizView extends LinearLayout
{
    private final TextView titleView, hintView;
    private final LetterInputView answerField;
    private final IconButton2 verifyButton;

    private final LetterGrid letterPad;
    private Question question;
    private final Context context;
    private QuestionListener listener;
    private QuestionView.AnsweredListener submitListener;

    public Question getQuestion() {
        return question;
    }

    public QuizView(Context context, String language) {
        super(context);

        this.context=context;
        this.setOrientation(LinearLayout.VERTICAL);

        var commonMargin=DimenUtils.dpToPx(context,5);

        // Weight 1 lets the word area take the height left over after the letter pad and the
        // button.
        var weightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        weightParams.weight=1f;

        var wordArea=new RelativeLayout(context);
        wordArea.setLayoutParams(weightParams);
        addView(wordArea);

        var params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        var wordLayout=new LinearLayout(context);
        wordLayout.setOrientation(LinearLayout.VERTICAL);
        wordLayout.setLayoutParams(params);
        wordArea.addView(wordLayout);

        var linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity= Gravity.CENTER_HORIZONTAL;
        titleView=new TextView(context);
        titleView.setTextColor(Color.argb(255,0,155,0));
        titleView.setTextSize(AppSettings.getTextSize()+8);
        titleView.setText(" ");
        titleView.setTypeface(null,Typeface.BOLD);
        titleView.setLayoutParams(linearParams);
        wordLayout.addView(titleView);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        answerField=new LetterInputView(context);
        answerField.setLayoutParams(linearParams);
        wordLayout.addView(answerField);

        // right-to-left input for Arabic
        if("ar".equals(language))
            answerField.setDirection(1);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity= Gravity.CENTER_HORIZONTAL;
        linearParams.setMargins(0,commonMargin,0,0);
        hintView=new TextView(context);
        hintView.setTextColor(AppSettings.getTextColor());
        hintView.setTextSize(AppSettings.getTextSize()+6);
        hintView.setText(" ");
        hintView.setLayoutParams(linearParams);
        wordLayout.addView(hintView);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0,0,0,commonMargin);
        letterPad=new LetterGrid(context);
        letterPad.setLayoutParams(linearParams);
        addView(letterPad);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(commonMargin,commonMargin*2,commonMargin,commonMargin);
        linearParams.gravity=Gravity.CENTER_HORIZONTAL;

        verifyButton=new IconButton2(context);
        verifyButton.setLayoutParams(linearParams);
        verifyButton.setSymbol(Symbol.Check);
        verifyButton.setText(StringResources.getString(context,"verify"));
        verifyButton.setDisabledForeground(Color.WHITE);
        verifyButton.setTextSize(25);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        verifyButton.setElevation(commonMargin);
        addView(verifyButton);

        answerField.setOnTextChangedListener(new LetterInputView.OnTextChangedListener()
        {
            @Override
            public void onTextChanged(String text, int position) {
                // Only a call with position -1 triggers a full resync. All grid buttons are
                // enabled, then for each filled slot the first still-enabled button with that
                // letter is disabled. With two 'a' buttons and one slot holding 'a', one 'a'
                // button stays usable.
                if(-1 == position)
                {
                    //1) Enabling all first
                    for (int i = 0; i< letterPad.getButtonsCount(); i++)
                        letterPad.getButtonAt(i).setEnabled(true);

                    //2) Disable already used
                    for (var l: question.getLetters())
                    {
                        if(!l.isBlank() && '\0' != l.getUserLetter())
                            for (int j = 0; j< letterPad.getButtonsCount(); j++)
                            {
                                var b=letterPad.getButtonAt(j);
                                if(b.isEnabled() && b.getLetter()==l.getUserLetter())
                                {
                                    b.setEnabled(false);
                                    break;
                                }
                            }
                    }
                }
            }
        });

        letterPad.setOnLetterClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from views other than LetterButton are ignored.
                var b=v instanceof LetterButton ? (LetterButton)v: null;
                if(null==b)
                    return;

                b.setEnabled(false);
                answerField.addLetter(b.getLetter());
            }
        });
    }

    private void startPulse(int direction)
    {
        var animSet= AnimationUtil.createExitAnimation(this,direction);
        animSet.addListener(new Animator.AnimatorListener()
        {
            // A cancelled animation also ends; the end then has nothing left to do.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // refresh runs only after the exit animation, so it shows whichever question is
                // current at that moment; after two quick showQuestion calls, both animations end
                // up showing the later question.
                refresh();
                AnimationUtil.createEnterAnimation(QuizView.this,direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                refresh();
                AnimationUtil.createEnterAnimation(QuizView.this,direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    private void refresh()
    {
        if(null==question)
        {
            // setEnabled skips the texts when there is no question, so they are blanked here
            // directly.
            titleView.setText(" ");
            hintView.setText(" ");
            answerField.setLetters(null);
            letterPad.setButtons(null);

            setEnabled(false);
            updateVerifyButton();
        }
        else {
            // A finished question opens disabled, which reveals its word and translation.
            setEnabled(!question.isFinished());
            updateVerifyButton();

            answerField.setLetters(question.getLetters());
            letterPad.setButtons(question.getHiddenLetters());
            // Applies the same used-letter marking as the text-changed handler to the freshly
            // built grid, so letters already typed keep their buttons disabled.
            for (var l : question.getLetters())
            {
                if (!l.isBlank() && '\0' != l.getUserLetter()) {
                    for (int j = 0; j < letterPad.getButtonsCount(); j++) {
                        var b = letterPad.getButtonAt(j);
                        if (b.isEnabled() && b.getLetter() == l.getUserLetter()) {
                            b.setEnabled(false);
                            break;
                        }
                    }
                }
            }

            // Fires for every shown question, letting QuizScreen update its counter and navigation
            // items.
            if (null != listener)
                listener.onQuestionChanged(question);
        }
    }

    private void updateVerifyButton()
    {
        if(null==question)
        {
            verifyButton.setEnabled(false);
            verifyButton.setText(StringResources.getString(context, "verify"));
            verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
        }
        else {
            // The verdict colour goes into the disabled background, so it becomes visible once the
            // button is disabled for a finished question.
            var status = question.getStatus();

            if (status == AnswerState.Right) {
                verifyButton.setDisabledBackground(QuestionView.RIGHT_COLOR);
                verifyButton.setText(StringResources.getString(context, "correct"));
            } else if (status == AnswerState.Wrong) {
                verifyButton.setDisabledBackground(QuestionView.WRONG_COLOR);
                verifyButton.setText(StringResources.getString(context, "wrong"));
            } else {
                verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
                verifyButton.setText(StringResources.getString(context, "verify"));
            }
            verifyButton.setEnabled(!question.isFinished());
        }
    }

    public void setSubmitListener(QuestionView.AnsweredListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    public void showQuestion(Question question, int direction)
    {
        // The field changes at once, but the children are rebuilt only when the exit animation
        // ends. QuizScreen passes 1 for forward moves and -1 for backward ones.
        this.question=question;
        startPulse(direction);
    }

    public void submit()
    {
        // Calls on an empty view or an already finished question do nothing. This lets both the
        // verify button and QuizScreen's end-of-round submit call this without finishing or
        // notifying twice.
        if(null==question)
            return;
        if(question.isFinished())
            return;

        // Finishing first makes updateVerifyButton disable the button and show the verdict.
        question.finish();

        setEnabled(false);

        updateVerifyButton();

        if(null!=submitListener)
            submitListener.onAnswered();
    }

    @Override
    public void setEnabled(boolean value)
    {
        super.setEnabled(value);

        // INVISIBLE rather than GONE keeps the grid's space, so the rest of the layout does not
        // shift.
        letterPad.setVisibility(value?VISIBLE:INVISIBLE);

        answerField.setEnabled(value);

        if(null!=question) {
            // Disabled means reviewing: the title shows the word and the hint shows the
            // translation, while enabling blanks both to a single space.
            titleView.setText(value?" ":question.getWord());
            hintView.setText(!value?question.getTranslation():" ");
        }
    }

    /**
     * Called by refresh each time a non-null question has been shown.
     */
    public interface QuestionListener
    {
        void onQuestionChanged(Question question);
    }
}
