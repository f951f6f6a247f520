/*
 * Builds the tappable keyboard for a word. setTargetText reduces the word to its distinct
 * non-space characters, and setButtons sorts them and lays them out as centred rows of
 * LetterButtons, six per row, sized from the screen. Every button shares one click listener that
 * forwards to whatever listener was last stored, so the listener can be replaced without
 * rebuilding the buttons.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import utils.DimenUtils;

public class LetterGrid extends LinearLayout {

    private final View.OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (letterClickListener != null) {
                letterClickListener.onClick(view);
            }
        }
    };

    private final Context context;

    private View.OnClickListener letterClickListener;

    private String targetText;

    public LetterGrid(Context context) {
        super(context);

        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Treats the rows as one flat sequence. For example, with rows of 6 and 2 buttons, index 7
     * skips the first row (7 - 6 = 1) and returns the second button of the next row. An index past
     * the end yields null.
     */
    public LetterButton getButtonAt(int index){
        for (int r = 0; r < getChildCount(); r++) {
            ViewGroup row = (ViewGroup)getChildAt(r);

            if(index < row.getChildCount()){
                return (LetterButton)row.getChildAt(index);
            }
            else {
                index -= row.getChildCount();
            }
        }

        return null;
    }

    public int getButtonsCount(){
        int count = 0;
        for (int r = 0; r < getChildCount(); r++) {
            ViewGroup row = (ViewGroup)getChildAt(r);
            count += row.getChildCount();

        }

        return count;
    }

    public void setButtons(ArrayList<Character> letters) {
        removeAllViews();

        if (letters == null) {
            return;
        }

        // Sorts the caller's list in place by character code.
        Collections.sort(letters);

        int elevation = DimenUtils.dpToPx(context, 10);

        float minSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        // Sizes scale with the shorter screen side. Six buttons at 14% plus two 1.3% margins each
        // take 6 × 16.6% = 99.6% of that side.
        int size = (int) ( 0.14f * minSize);

        int margin = (int)(0.013f * minSize);

        int lettersPerRow = 6;

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;

        LayoutParams boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        boxParams.setMargins(margin, elevation / 2, margin, elevation);
        boxParams.height = size;
        boxParams.width = size;

        // Row r holds letters r*6 through r*6+5. For example, 8 letters give rows 0 and 1: the
        // first row is full, and the break stops the second after two buttons.
        for (int r = 0; r <= letters.size() / lettersPerRow; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setLayoutParams(rowParams);
            addView(row);

            for (int l = 0; l < lettersPerRow; l++) {
                if (l >= letters.size() - (r * lettersPerRow)) {
                    //no letters left for this row
                    break;
                }

                LetterButton button = new LetterButton(context) ;
                button.setLetter(letters.get(l + r * lettersPerRow));
                button.setLayoutParams(boxParams);
                button.setOnClickListener(childClickListener);

                int fitTextSize = (int)(size * 0.7f);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize);
                row.addView(button);
            }
        }

    }

    public void setOnLetterClickListener(View.OnClickListener onClickListener) {
        this.letterClickListener = onClickListener;
    }

    void setTargetText(String targetText) {
        // A null text, or the same word as last time, keeps the existing buttons, so re-showing a
        // question does not rebuild the grid.
        if (targetText == null || targetText.equals(this.targetText)) {
            return;
        }

        this.targetText = targetText;

        ArrayList<Character> list = new ArrayList<>();

        // Keeps the first occurrence of each character and drops spaces. For example, "see you"
        // yields s, e, y, o, u before sorting.
        for (char ch : this.targetText.toCharArray()) {
            if (list.contains(ch) || ch == ' ') {
                continue;
            }

            list.add(ch);
        }

        setButtons(list);
    }
}
