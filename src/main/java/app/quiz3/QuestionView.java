package app.quiz3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import symbols.IconButton2;
import symbols.Symbol;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;

/*
 *       Q u e s t i o n V i e w
 *
 * Component for display a single question
 * with multiple and answer choice.
 */
public class QuestionView extends LinearLayout
{
    // listener interfaces
    public interface AnsweredListener
    {
        /**
         * Fired from submit, at most once per question because answered is never cleared.
         */
        void onAnswered();
    }

    public interface QuestionChangedListener
    {
        /**
         * Called as soon as a question is set, before its options are relabeled after the exit
         * animation.
         */
        void onQuestionChanged(QuestionView questionView, Question question);
    }

    // attributes
    public static final int  RIGHT_COLOR = Color.argb(255, 12, 195, 32),
                            WRONG_COLOR = Color.argb(255, 192, 23, 22);
    private final Context context;
    private final IconButton2 verifyButton;
    private final OptionView[] options;
    private final TextView questionTextView;
    private QuestionChangedListener listener;
    private AnsweredListener answeredListener;
    private Question question;
    private boolean interactive = true;
    private boolean gapQuestion = false;

    // option listener for handle change and click event on the options
    // of the answer choice
    private final OptionView.OptionListener optionListener =
            new OptionView.OptionListener()
    {
        @Override
        public void onOptionClick(OptionView optionView)
        {
            submit();
        }

        @Override
        public void onOptionStateChanged(OptionView optionView, boolean checked, boolean fromUser)
        {
            // Only user clicks (fromUser true) record the answer and uncheck the rest. Programmatic
            // checks from refreshOptions or setAnswer change the mark only. The setChecked(false)
            // calls below come back with checked false, so they do not recurse.
            if(checked && question != null &&
               optionView.getLabel() != null &&
               !optionView.getLabel().isEmpty())
            {
                if(fromUser)
                {
                    question.setUserAnswer(optionView.getLabel());
                    for(OptionView option: options)
                        if(optionView != option)
                            option.setChecked(false);
                }
            }
        }
    };

    /*
     *       C o n s t r u c t o r
     */
    public QuestionView(Context context)
    {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);

        // parameterss
        int radius = DimenUtils.dpToPx(context, 5);
        int margin = DimenUtils.dpToPx(context, 3);

        // layout params
        RelativeLayout.LayoutParams parentParams =
        new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // These params require the parent to be a RelativeLayout.
        parentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentParams.setMargins(radius * 2, 0 , radius * 2, 0);
        setLayoutParams(parentParams);

        // background
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.03f));
        background.setCornerRadius(radius);

        // question params
        LayoutParams questionParams = new LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            LayoutParams.WRAP_CONTENT);

        questionParams.setMargins(radius * 2, radius, radius * 2, radius + margin);

        // question view
        questionTextView = new TextView(context);
        questionTextView.setTextSize(AppSettings.getTextSize() + 5);
        questionTextView.setTextColor(AppSettings.getThemeColor());
        questionTextView.setTypeface(null, Typeface.BOLD);
        questionTextView.setLayoutParams(questionParams);
        questionTextView.setBackground(background);
        questionTextView.setPadding(margin, margin, margin, margin);
        questionTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        questionTextView.setElevation(radius);
        addView(questionTextView);

        // scroll pane params
        LayoutParams scrollParams = new LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            LayoutParams.MATCH_PARENT);
        // Weight 1 lets the options pane take the height left between the question text and the
        // verify button.
        scrollParams.weight = 1;

        // scroll
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        addView(scrollView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                        LayoutParams.MATCH_PARENT,
                                                        LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, radius, 0, radius * 2);

        // pane layout
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        layout.setLayoutParams(layoutParams);
        scrollView.addView(layout);

        // options parameters
        LayoutParams optionParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        optionParams.setMargins(radius * 5, margin, radius * 5, radius);

        // options
        options = new OptionView[AppSettings.getChoiceCount() + 1];

        // One option per distractor plus one for the correct answer, matching the slot range of
        // Question.getPosition.
        for(int i=0; i < options.length; i++)
        {
            options[i] = new OptionView(context);
            // All options share one params object.
            options[i].setLayoutParams(optionParams);
            options[i].setListener(optionListener);
            layout.addView(options[i]);
        }

        // button verify parameters
        LayoutParams buttonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(radius, radius * 2, radius, radius + margin);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        // verify button
        verifyButton = new IconButton2(context);
        verifyButton.setLayoutParams(buttonParams);
        verifyButton.setSymbol(Symbol.Check);
        verifyButton.setText(StringResources.getString(context, "verify"));
        // White text while disabled, shown on the result color set in refreshVerifyButton.
        verifyButton.setDisabledForeground(Color.WHITE);
        verifyButton.setTextSize(25);
        verifyButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submit();
            }
        });
        verifyButton.setClipToPadding(false);
        verifyButton.setElevation(radius);
        addView(verifyButton);
    }

    /*
     *       a n i m a t e L o o p
     */
    private void animateLoop(final int position)
    {
        // Options are relabeled between the exit and enter animations, so the content changes
        // while off screen. A cancelled exit still relabels and runs the enter animation.
        AnimatorSet animation = AnimationUtil.createExitAnimation(this, position);
        animation.addListener(new Animator.AnimatorListener()
        {
            // A cancelled exit also ends; the end then has nothing left to do.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation){}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (cancelled) return;
                refreshOptions();
                AnimationUtil.createEnterAnimation(QuestionView.this, position).start();

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                cancelled = true;
                refreshOptions();
                AnimationUtil.createEnterAnimation(QuestionView.this, position).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation){}

        });

        animation.start();
    }

    /*
     *       r e f r e s h O p t i o n s
     */
    private void refreshOptions()
    {
        // refresh button
        refreshVerifyButton();
        // The button is reset even when there is no question.
        if(question == null)
            return;

        // rest checked and set question and answer options
        boolean found = false;
        // Uncheck everything before relabeling. setLabel redraws the empty circle but keeps
        // checked, so an old selection would otherwise survive unseen.
        for(OptionView option: options)
            option.setChecked(false);

        questionTextView.setText((gapQuestion && !interactive)
                                    ? getSpannableString()
                                    : question.getText());

        for(int i=0; i < options.length; i++)
        {
            // Slots before the position take choices[i], and slots after it take choices[i - 1].
            // With choices A, B, C and position 1 the options read A, correct, B, C.
            if(question.getPosition() == i)
            {
                options[i].setLabel(question.getCorrectAnswer());
                found = true;
            }
            else
                options[i].setLabel(found ?
                        question.getChoices()[i - 1]: question.getChoices()[i]);

            // if answer is complete force select
            if(question.getUserAnswer() != null &&
                !question.getUserAnswer().isEmpty())
            {
                // Restores an earlier selection by matching its label. Because setChecked passes
                // fromUser false, the stored answer is not rewritten.
                if(question.getUserAnswer().equals(options[i].getLabel()))
                    options[i].setChecked(true);
            }

            // if test is completed, mark right and wrong answer
            if(!interactive)
            {
                // Repeated after relabeling because setLabel reset every state to Empty. Unchecked
                // wrong options stay Empty.
                if(question.getCorrectAnswer().equals(options[i].getLabel()))
                    options[i].setState(AnswerState.Right);

                else if(options[i].isChecked())
                    options[i].setState(AnswerState.Wrong);

            }
        }

    }

    /*
     *       r e f r e s h V e r i f y B u t t o n
     */
    private void refreshVerifyButton()
    {
        // Without a question the button is disabled and grey.
        if(question == null)
        {
            verifyButton.setEnabled(false);
            verifyButton.setText(StringResources.getString(context, "verify"));
            verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
            return;
        }

        // change button label
        if(question.getResult() == AnswerState.Right)
        {
            verifyButton.setDisabledBackground(RIGHT_COLOR);
            verifyButton.setText(StringResources.getString(context, "correct"));
        }
        else if(question.getResult() == AnswerState.Wrong)
        {
            verifyButton.setDisabledBackground(WRONG_COLOR);
            verifyButton.setText(StringResources.getString(context, "wrong"));
        }
        else
        {
            verifyButton.setDisabledBackground(Color.argb(180, 120, 120, 120));
            verifyButton.setText(StringResources.getString(context, "verify"));
        }


        // change button state
        verifyButton.setEnabled(!question.isAnswered());

    }

    /*
     *           g e t S p a n n a b l e S t r i n g
     */
    private SpannableString getSpannableString()
    {
        // spannable text for mark position of answer word
        int index = question.getText().indexOf("_____");
        SpannableString spannableString = new SpannableString(question.getText().
                replace("_____", question.getCorrectAnswer()));

        spannableString.setSpan(
                new ForegroundColorSpan(AppSettings.getThemeColor()),
                index,
                index + question.getCorrectAnswer().length(),
                0);

        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                index, index + question.getCorrectAnswer().length(),
                0);

        return spannableString;
    }

    /*
     *       s e t I s E n a b l e
     */
    private void setIsEnable(boolean enable)
    {
        // Does nothing when the mode is unchanged, so marks are not redrawn.
        if(interactive == enable)
            return;

        // change text question if is complete test
        interactive = enable;
        // The filled gap text appears only once the question is no longer interactive.
        if(gapQuestion && !interactive && question != null)
            questionTextView.setText(getSpannableString());

        // disable options
        for(OptionView option: options)
        {
            option.setEnabled(interactive);

            // set state of options if is test mode
            if(!interactive && question != null)
            {
                // Marks the labels currently on screen, which submit relies on. After
                // showQuestion, refreshOptions marks again once the labels change.
                if(question.getCorrectAnswer().equals(option.getLabel()))
                    option.setState(AnswerState.Right);

                else if(option.isChecked())
                    option.setState(AnswerState.Wrong);

            }
        }
    }

    /*
     *       s h o w Q u e s t i o n
     */
    public void showQuestion(Question question, int position)
    {
        // The question is stored before setIsEnable so the gap text and marks use it. The listener
        // is notified right away, before the options change.
        this.question = question;
        setIsEnable(!question.isAnswered());
        animateLoop(position);

        if(listener != null)
            listener.onQuestionChanged(this, this.question);
    }

    /*
     *       g e t Q u e s t i o n
     */
    public Question getQuestion()
    {
        return question;
    }

    /*
     *         s u b m i t
     */
    public void submit()
    {
        // Answering twice, or with no question, does nothing.
        if(question == null || question.isAnswered())
            return;

        // set answered and disable options
        question.markAnswered();
        setIsEnable(false);
        refreshVerifyButton();

        if(answeredListener != null)
            answeredListener.onAnswered();
    }

    // == setter methods =============================================

    /*
     *      s e t A n s w e r
     */
    public void setAnswer(int position)
    {
        if(question == null)
            return;

        // position indexes the options directly and must lie in 0 to options.length - 1.
        options[position].setChecked(true);
    }

    /*
     *        s e t I s G a p Q u e s t i o n
     */
    public void setIsGapQuestion(boolean gapQuestion)
    {
        // Only true restyles the text; false leaves the current style in place.
        this.gapQuestion = gapQuestion;

        if(gapQuestion)
        {
            questionTextView.setTextSize(AppSettings.getTextSize() + 2);
            questionTextView.setTextColor(AppSettings.getTextColor());
            questionTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /*
     *        s e t O n A n s w e r e d L i s t e n e r
     */
    public void setOnAnsweredListener(AnsweredListener answeredListener)
    {
        this.answeredListener = answeredListener;
    }

    /*
     *        s e t O n Q u e s t i o n C h a n g e d L i s t e n e r
     */
    public void setOnQuestionChangedListener(
            QuestionChangedListener qChangedListener)
    {
        this.listener = qChangedListener;
    }

    /*
     *        s e t Q u e s t i o n I s V i s i b l e
     */
    public void setQuestionIsVisible(boolean visible)
    {
        // GONE lets the options use the freed space.
        questionTextView.setVisibility(visible ?  VISIBLE: GONE);
    }

}
