/*
 * Turns a training item into a spelling question. The side in the given language becomes the
 * answer, lowercased in that language's locale, and the other side becomes the prompt. The answer
 * gets one LetterSlot per char. checkAnswer grades the typed letters, and the answered flag turns
 * on only through markAnswered.
 */
package com.bratenix.dictionarylibrary.Writing;

import java.util.Locale;

import app.quiz3.AnswerState;
import app.dict.TrainingItem;

public class Question {
	private boolean answered = false;
	
	private final String word;
	private final String translation;
	private final LetterSlot[] letters;

    /**
     * Any language other than the first code picks the second word, without checking the second
     * code.
     */
    public Question(TrainingItem item, String language){
        if (language.equals(item.getLangCode1())) {
            word = item.getWord1().toLowerCase(new Locale(language));
            translation = item.getWord2();
        } else {
            word = item.getWord2().toLowerCase(new Locale(language));
            translation = item.getWord1();
        }
        
        char[] wordLetters = word.toCharArray();
        letters = new LetterSlot[wordLetters.length];
        for(int i = 0; i < wordLetters.length; i++){
        	letters[i] = new LetterSlot(wordLetters[i]);
        }
    }

	public String getWord() {
		return word;
	}

	public LetterSlot[] getLetters() {
		return letters;
	}

	public String getTranslation() {
		return translation;
	}
	
	/**
	 * Slots where isBlank is true are skipped. For "cat" typed as "ca", the empty third slot comes
	 * after typed letters and gives Wrong; with nothing typed the result is Empty.
	 */
	public AnswerState checkAnswer(){
		boolean hasAnyAnswer = false;
		for(LetterSlot slot: letters){
			if(!slot.isBlank()){
				if (slot.getUserLetter() != '\0'){
					if(slot.getUserLetter() != slot.getLetter()) {
						return AnswerState.Wrong;
					}else{
						hasAnyAnswer = true;
					}
				}else{
					// An empty slot after a typed letter counts as wrong
					if(hasAnyAnswer) {
						return AnswerState.Wrong;
					}
				}
			}
		}
		return hasAnyAnswer ? AnswerState.Right : AnswerState.Empty;
	}

	public boolean isAnswered() {
		return answered;
	}	
	
	public void markAnswered(){
		answered = true;
	}
}
