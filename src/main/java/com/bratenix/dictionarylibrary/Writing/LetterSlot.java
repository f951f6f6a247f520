/*
 * Pairs an expected character with the one the user entered. A space makes the slot blank and
 * pre-fills the entry with that space, and setBlank(true) likewise copies the expected character
 * in.
 */
package com.bratenix.dictionarylibrary.Writing;

public class LetterSlot {
    private char userLetter = 0;
    private final char letter;
    private boolean blank ;

    public LetterSlot(char letter) {
        this.letter = letter;
        blank = (letter == ' ');

        if(blank){
            userLetter = letter;
        }
    }

    public char getLetter() {
        return letter;
    }

    public char getUserLetter() {
        return userLetter;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;

        if(blank){
            userLetter = letter;
        }
    }

    public void setUserLetter(char userLetter) {
        this.userLetter = userLetter;
    }
}
