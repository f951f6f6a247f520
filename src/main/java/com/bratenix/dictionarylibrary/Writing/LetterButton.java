/*
 * A letter key for the on-screen letter grid. It paints a rounded background based on the app
 * background colour and lifts itself with an elevation. While touched it swaps to a darker colour
 * and a lower elevation to look pressed. setEnabled repaints it for the disabled look, and
 * setLetter stores the character and shows it as the label.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

public class LetterButton extends AppCompatTextView {
    private final int normalColor;
    private final int pressedColor;

    private char letter;

    public LetterButton(Context context) {
        super(context);

        // Both colours are the current background shifted by -0.05 and -0.15 in brightness. The
        // pressed shade therefore sits further from the page colour than the resting one.
        normalColor = ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f);
        pressedColor = ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.15f) ;
        // The same pixel value serves as corner radius and resting elevation. A press halves it
        // with integer division, e.g. 13 px at rest becomes 6 px while held.
        final int elevation = DimenUtils.dpToPx(context, 5);

        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(normalColor);
        shape.setCornerRadius(elevation);

        setGravity(Gravity.CENTER);
        setTextColor(AppSettings.getTextColor());
        setBackground(shape);
        setIncludeFontPadding(false);
        setElevation(elevation);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                GradientDrawable background = (GradientDrawable) getBackground();
                if (background != null) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        background.setColor(pressedColor);
                        setElevation(elevation / 2);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        background.setColor(normalColor);
                        setElevation(elevation);
                    } else {
                        return false;
                    }
                }
                // Returning false leaves every event unconsumed, so the click listener that
                // LetterGrid attaches still fires on release.
                return false;
            }
        });
    }

    public char getLetter() {
        return letter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        GradientDrawable background = (GradientDrawable) getBackground();
        if (background == null) {
            return;
        }

        int bgColor, textColor;

        if (enabled) {
            textColor = AppSettings.getTextColor();
            bgColor = normalColor;
        } else {
            textColor = ColorUtils.withAlpha(145, AppSettings.getTextColor());
            bgColor = Color.argb(120, 120, 120, 120);
        }

        setTextColor(textColor);
        background.setColor(bgColor);
    }

    public void setLetter(char letter) {
        this.letter = letter;

        setText(String.valueOf(letter));
    }
}
