package app.quiz3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import symbols.SymbolFonts;
import symbols.Symbol;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/*
 *       O p t i o n V i e w
 *
 * View class for set a user choose between options.
 */
class OptionView extends LinearLayout implements Checkable
{
    // listener interface
    public interface OptionListener
    {
        /**
         * fromUser is true only for a user click that checks an unchecked option; setChecked and
         * toggle always report false.
         */
        void onOptionStateChanged(OptionView optionView, boolean checked, boolean fromUser);
        /**
         * Called when the user clicks an option that is already checked.
         */
        void onOptionClick(OptionView optionView);
    }

    // attributes
    private OptionListener listener;
    /**
     * Written by setState and read only by its switch.
     */
    private AnswerState state = AnswerState.Empty;
    private String label;
    private boolean checked = false;
    private final TextView markView;
    private final TextView labelView;

    /*
     *       C o n s t r u c t o r
     */
    public OptionView(Context context)
    {
        super(context);

        // parameters
        int radius = DimenUtils.dpToPx(context, 5);
        int margin = DimenUtils.dpToPx(context, 3);

        // option background
        GradientDrawable optionBackground = new GradientDrawable();
        optionBackground.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.1f));
        optionBackground.setCornerRadius(radius);

        // layout params
        setBackground(optionBackground);
        setClipToPadding(false);
        setElevation(margin);
        setOrientation(HORIZONTAL);
        setClickable(true);

        // One params object is shared by the mark and the label, so a change to it affects both.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // With the 5dp radius and 3dp margin this gives 10dp left, 5dp right and 3dp above and
        // below.
        layoutParams.setMargins(radius * 2, margin, radius, margin);

        // marker view
        markView = new TextView(context);
        markView.setTextSize(AppSettings.getTextSize() + 10);
        markView.setTextColor(AppSettings.getTextColor());
        markView.setTypeface(SymbolFonts.getTypeface(context));
        markView.setLayoutParams(layoutParams);
        markView.setText(Symbol.CircleEmpty.text);

        // label view
        labelView = new TextView(context);
        labelView.setTextSize(AppSettings.getTextSize() + 4);
        labelView.setTextColor(AppSettings.getTextColor());
        labelView.setLayoutParams(layoutParams);
        labelView.setIncludeFontPadding(false);
        labelView.setSingleLine(true);

        // put mark and label in layout
        addView(markView);
        addView(labelView);

        // click listener
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click never unchecks. The first click checks and dispatches with fromUser true,
                // and later clicks report onOptionClick instead.
                if(!checked)
                {
                    checked = true;
                    dispatchChange(true);
                }
                else if(listener != null)
                    listener.onOptionClick(OptionView.this);
            }

        });

        // touch event (touch animation)
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Pressing keeps the 3dp elevation set in the constructor. Release or cancel
                // raises it to 5dp.
                if(event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_MOVE)
                    setElevation(margin);

                else if(event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
                    setElevation(radius);

                AnimationUtil.animateTouch(OptionView.this, event, 0.97f, 0.97f);
                // Returning false lets the click listener still receive the gesture.
                return false;
            }

        });

    }

    /*
     *       d i s p a t c h C h a n g e
     */
    private void dispatchChange(boolean fromUser)
    {
        // mark checked change
        markView.setText(checked ? Symbol.Circle.text: Symbol.CircleEmpty.text);

        // notify change
        if(listener != null)
            listener.onOptionStateChanged(this, checked, fromUser);
    }

    /*
     *       g e t L a b e l
     */
    public String getLabel() {
        return label;
    }

    /*
     *       s e t L a b e l
     */
    public void setLabel(String str)
    {
        // Setting a label resets the state to Empty. That also redraws the empty circle without
        // changing checked.
        label = str;
        labelView.setText(str);
        setState(AnswerState.Empty);
    }

    /*
     *       s e t L i s t e n e r
     */
    public void setListener(OptionListener optionListener) {
        this.listener = optionListener;
    }

    /*
     *       s e t S t a t e
     */
    public void setState(AnswerState answerState)
    {
        // Only Empty resets the mark glyph, while Right and Wrong just recolor it. Label sizes are
        // offset + 2 for Wrong, + 7 for Right, and + 4 (the constructor size) for Empty.
        state  = answerState;
        switch(state)
        {
            case Wrong:
                labelView.setTextSize(AppSettings.getTextSize() + 2);
                markView.setTextColor(QuestionView.WRONG_COLOR);
                labelView.setTextColor(QuestionView.WRONG_COLOR);
                break;

            case Right:
                labelView.setTextSize(AppSettings.getTextSize() + 7);
                markView.setTextColor(QuestionView.RIGHT_COLOR);
                labelView.setTextColor(QuestionView.RIGHT_COLOR);
                break;

            case Empty:
                markView.setText(Symbol.CircleEmpty.text);
                markView.setTextColor(AppSettings.getTextColor());
                labelView.setTextColor(AppSettings.getTextColor());
                labelView.setTextSize(AppSettings.getTextSize() + 4);
                break;
        }

    }

    // == interface Checkable ========================================

    /*
     *       i s C h e c k e d
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /*
     *       s e t C h e c k e d
     */
    @Override
    public void setChecked(boolean b)
    {
        // Dispatches only on a real change, always with fromUser false.
        if(checked != b)
        {
            checked = b;
            dispatchChange(false);
        }
    }

    /*
     *       s e t E n a b l e
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabled children fade to 70% opacity.
        labelView.setAlpha(enabled ? 1.0f: 0.7f);
        markView.setAlpha(enabled ? 1.0f: 0.7f);
    }

    /*
     *       t o g g l e
     */
    @Override
    public void toggle()
    {
        // Unlike setChecked, this dispatches every time, also with fromUser false.
        checked = !checked;
        dispatchChange(false);
    }

}
