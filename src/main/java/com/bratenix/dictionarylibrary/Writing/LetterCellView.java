/*
 * Draws one answer position as a letter above a short underline, both centred in a vertical stack,
 * and mirrors the LetterSlot it wraps. setUserLetter writes into that same slot object, so any
 * holder of the slot array reads the new entry. Selecting the cell starts a pulsing background.
 * Disabling it stops the pulse and colours the letter right or wrong by comparing the expected and
 * entered characters.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz3.QuestionView;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import shapes.DividerView;
import shapes.LineCoordinate;

public class LetterCellView extends LinearLayout {
    private final LetterSlot letter;
    private final TextView letterView;
    private final DividerView underline;
    private ValueAnimator animator;

    public LetterCellView(Context context, LetterSlot letter) {
        super(context);

        this.letter = letter ;

        setOrientation(VERTICAL);

        int margin = DimenUtils.dpToPx(context, 1);

        LayoutParams letterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //android.widget.LinearLayout.LayoutParams
        letterParams.gravity = Gravity.CENTER_HORIZONTAL ;

        letterParams.setMargins(0, 0, 0, margin * 2);

        letterView = new TextView(context);
        letterView.setLayoutParams(letterParams);
        letterView.setTextSize(AppSettings.getTextSize() + 1);
        letterView.setTextColor(AppSettings.getTextColor());

        LayoutParams dashParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dashParams.gravity = Gravity.CENTER_HORIZONTAL;

        // The underline is 2 dp tall and as wide as the text size read as dp, so it roughly spans
        // one glyph. Its line coordinate runs that full width.
        dashParams.height = margin * 2;
        dashParams.width = DimenUtils.dpToPx( context, AppSettings.getTextSize());

        underline = new DividerView(context);
        underline.setCoordinate(new LineCoordinate(0, 0, dashParams.width, 0));
        underline.setLayoutParams(dashParams);

        addView(letterView);
        addView(underline);

        updateLetterText();
    }

    private void updateLetterText() {
        letterView.setText(String.valueOf(letter.getUserLetter()));

        // A space slot still shows its text, which LetterSlot pre-fills with the space, but hides
        // the underline. INVISIBLE keeps the cell's width, so a gap appears between words.
        if (letter.getLetter() == ' ') {
            underline.setVisibility(INVISIBLE);
        }
    }

    public LetterSlot getLetter() {
        return letter;
    }

    /**
     * This cell-level selection flag is what isSelected reports instead of View's own selected
     * state. Only setIsSelected changes it.
     */
    private boolean selected = false;

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setColor(int color) {
        letterView.setTextColor(color);
        underline.setColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        int color;

        if (!enabled) {
            if (animator != null) {
                animator.end();
            }
            setBackgroundColor(Color.TRANSPARENT);

            // Blank cells stop here with the pulse cleared but their text colour untouched, since
            // a space has no right or wrong.
            if (letter.isBlank()) {
                return;
            }

            if (letter.getLetter() == letter.getUserLetter()) {
                color = QuestionView.RIGHT_COLOR;
            } else {
                color = QuestionView.WRONG_COLOR;
            }
        } else {
            color = AppSettings.getTextColor();
        }

        letterView.setTextColor(color);
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;

        // end() pushes a final animated value through the update listener, so the transparent fill
        // has to come after it. A disabled cell is not pulsed even when selected.
        if (!selected || !isEnabled()) {
            if (animator != null) {
                animator.end();
            }

            setBackgroundColor(Color.TRANSPARENT);

        } else {
            // The animator is built once and reused. It swings the background from transparent to
            // the text colour at alpha 20 of 255 over 500 ms and back, repeating until ended.
            if (animator == null) {
                animator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.TRANSPARENT, ColorUtils.withAlpha(20, AppSettings.getTextColor()));
                animator.setDuration(500);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        setBackgroundColor((int) valueAnimator.getAnimatedValue());
                    }
                });
            }
            animator.start();
        }
    }

    public void setUserLetter(char userLetter) {
        letter.setUserLetter(userLetter);
        updateLetterText();
    }
}
