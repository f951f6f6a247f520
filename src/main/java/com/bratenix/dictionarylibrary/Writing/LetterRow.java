/*
 * Shows one word's answer slots as a row of LetterCellViews, with a cursor (currentCell) marking
 * where the next typed letter goes. typeLetter fills the cursor cell and advances to the next
 * non-blank cell, and deleteLetter steps back and clears one. Both walk the children in word
 * order. For direction 1 that order runs from the highest child index down, because setLetters
 * inserts each cell at the front. Call setDirection before setLetters, since the insertion order
 * is fixed while the cells are built.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import utils.DimenUtils;

public class LetterRow extends LinearLayout {
    private LetterSlot[] letters;
    private final Context context;
    // 1 = right-to-left: cells are added in reverse order
    private int direction = 0;
    private LetterCellView currentCell;

    public LetterRow(Context context) {
        super(context);

        this.context = context;
        setOrientation(HORIZONTAL);
    }

    private LetterCellView getCurrentCell() {
        return currentCell;
    }

    /**
     * Deselects the old cell before selecting the new one, so only one cell pulses at a time.
     * Passing null just clears the cursor.
     */
    private void setCurrentCell(LetterCellView cell) {
        if (currentCell != null) {
            currentCell.setIsSelected(false);
        }

        this.currentCell = cell;

        if (this.currentCell != null) {
            this.currentCell.setIsSelected(true);
        }
    }

    /**
     * Selects the non-blank cell nearest the end of the word. That is the lowest child index in
     * right-to-left rows and the highest otherwise.
     */
    public void selectLastNonBlank(){
        setCurrentCell(null);

        if(direction == 1) {
            for (int c = 0; c < getChildCount(); c++) {
                LetterCellView box = (LetterCellView) getChildAt(c);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }
        else {
            for (int c = getChildCount() - 1; c > -1 ; c--) {
                LetterCellView box = (LetterCellView) getChildAt(c);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }
    }

    public void deleteLetter() {
        if (getCurrentCell() == null) {
            // With no cursor (for instance after typing filled the last cell), deletion starts at
            // the word's last non-blank cell and clears it.
            selectLastNonBlank();

            if(getCurrentCell() != null){
                getCurrentCell().setUserLetter((char) 0);
            }

            return;
        }

        int currentIndex = indexOfChild(getCurrentCell());

        // step back to the previous non-blank cell; if there is none, the current cell is cleared
        if(direction == 1) {
            // In a right-to-left row the last child holds the word's first letter. With nothing
            // before it, the call returns without clearing anything.
            if(currentIndex > getChildCount() - 2){
                return;
            }

            for (int b = currentIndex + 1; b < getChildCount(); b++) {
                LetterCellView box = (LetterCellView) getChildAt(b);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }
        else {
            if(currentIndex < 1){
                return;
            }

            for (int b = currentIndex - 1; b > - 1; b--) {
                LetterCellView box = (LetterCellView) getChildAt(b);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }

        if (getCurrentCell() != null) {
            getCurrentCell().setUserLetter((char) 0);
        }
    }

    public void typeLetter(char letter) {
        if (getCurrentCell() == null) {
            return;
        }

        getCurrentCell().setUserLetter(letter);

        int currentIndex = indexOfChild(getCurrentCell());

        // The cursor is cleared first. If no later non-blank cell exists it stays null, and
        // further typing is ignored until a deletion selects a cell again.
        setCurrentCell(null);

        if(direction == 1) {
            if(currentIndex <= 0){
                return;
            }

            for (int b = currentIndex - 1; b > - 1; b--) {
                LetterCellView box = (LetterCellView) getChildAt(b);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }
        else {
            if(currentIndex <= - 1){
                return;
            }

            // For example, take cells t, o, space, g, o with the cursor at index 1. Typing fills
            // index 1, skips the blank at 2 and moves the cursor to index 3.
            for (int b = currentIndex + 1; b < getChildCount(); b++) {
                LetterCellView box = (LetterCellView) getChildAt(b);

                if (box.getLetter().isBlank()) {
                    continue;
                }

                setCurrentCell(box);
                break;
            }
        }
    }

    /**
     * Reads the slots in word order whatever the direction. Blank slots give a space and unfilled
     * ones give char 0, so the result has one character per slot.
     */
    public String getUserText() {
        if (letters == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (LetterSlot l : letters) {
            builder.append(l.getUserLetter());
        }

        return builder.toString();
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            child.setEnabled(enabled);
        }
    }

    public void setLetters(LetterSlot[] letters) {
        removeAllViews();
        setCurrentCell(null);
        this.letters = letters;

        if (letters == null || letters.length == 0) {
            return;
        }

        int margin = DimenUtils.dpToPx(context, 2);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);

        for (LetterSlot letter : letters) {
            LetterCellView cell = new LetterCellView(context, letter);
            cell.setLayoutParams(params);
            cell.setEnabled(this.isEnabled());

            // The starting cursor is the first non-blank slot in word order that has no user
            // letter yet, so a partly filled word resumes where it stopped.
            if (getCurrentCell() == null && !letter.isBlank() && letter.getUserLetter() == 0) {
                setCurrentCell(cell);
            }

            if(direction == 1){
                addView(cell, 0);
            }
            else {
                addView(cell);
            }
        }
    }
}
