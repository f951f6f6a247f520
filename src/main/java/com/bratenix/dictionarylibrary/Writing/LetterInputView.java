/*
 * Shows a spelling input row, made of a centered LetterRow of letter slots and a delete button at
 * one edge. addLetter, the delete button and setLetters each change the row first and then pass
 * its current text to the single optional listener. The shift passed is 1, -1 or 0 for those three
 * calls in that order. setDirection with 1 moves the button to the left edge and mirrors it.
 * setEnabled shows or hides the button as it enables or disables the row.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import symbols.IconButton;
import symbols.Symbol;
import utils.AppSettings;
import utils.DimenUtils;

public class LetterInputView extends RelativeLayout {
	private final LetterRow letterView;
	private final IconButton deleteButton;
	private OnTextChangedListener listener;
	
	public LetterInputView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams letterViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		letterViewParams.addRule(CENTER_HORIZONTAL);
		letterViewParams.addRule(CENTER_VERTICAL);
		letterView = new LetterRow(context);
		letterView.setLayoutParams(letterViewParams);
		
		RelativeLayout.LayoutParams delButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		delButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteButton = new IconButton(context);
		deleteButton.setSymbol(Symbol.Remove);
		deleteButton.setForeground(AppSettings.getTextColor());
		deleteButton.setPressedBackground(Color.TRANSPARENT);
		deleteButton.setPressedForeground(AppSettings.getTextColor());
		deleteButton.setLayoutParams(delButtonLayoutParams);
		deleteButton.setSize(DimenUtils.dpToPx(context, 44));
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				letterView.deleteLetter();
				// This runs after deleteLetter, so the listener gets the shortened text. The shift
				// is -1 on every click, whatever deleteLetter changed.
				notifyTextChanged(letterView.getUserText(), -1);
			}
		});
		
		addView(letterView);
		addView(deleteButton);
	}
	
	public interface OnTextChangedListener {
		void onTextChanged(String text, int shift);
	}
	
	private void notifyTextChanged(String text, int shift){
		// With no listener set, the row still changes but nothing is reported.
		if (listener != null) {
			listener.onTextChanged(text, shift);
		}
	}
	
	public void addLetter(char letter) {
		letterView.typeLetter(letter);
		notifyTextChanged(letterView.getUserText(), 1);
	}

	public String getUserText() {
		return letterView.getUserText();
	}
	
	public void setDeleteButtonVisibility(int visibility){
		deleteButton.setVisibility(visibility);
	}
	
	public void setDirection(int direction){
		// Only 1 moves and mirrors the button; any other value leaves it where it is. Every value
		// is passed on to the row.
		if(direction == 1){
			RelativeLayout.LayoutParams delButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			delButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			delButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			deleteButton.setLayoutParams(delButtonLayoutParams);
	        deleteButton.setRotationY(180);
		}
		letterView.setDirection(direction);
	}
	
	@Override
	public void setEnabled(boolean value){
		super.setEnabled(value);
		letterView.setEnabled(value);
		// INVISIBLE, not GONE, so the button keeps its space in the layout while disabled.
		deleteButton.setVisibility(value ? VISIBLE : INVISIBLE);
	}
	
	/**
	 * Sets up the control with the letters of the word.
	 */
	public void setLetters(LetterSlot[] letters){
		letterView.setLetters(letters);
		// The shift is 0 because a new word replaces the text rather than adding or removing a
		// letter.
		notifyTextChanged(letterView.getUserText(), 0);
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		this.listener = listener;
	}
}
