/*
 * Lays out a symbol glyph and a text label side by side, both white at size 20. Subclasses fill
 * them through the protected setSymbol and setText.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import symbols.SymbolFonts;
import symbols.Symbol;

public abstract class IconTextRow extends LinearLayout {
	private final TextView symbolView;
	private final TextView textView;
	
	public IconTextRow(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		symbolView = new TextView(context);
		symbolView.setTextColor(Color.WHITE);
		symbolView.setTextSize(20.0f);
		// The symbol font makes symbol.text draw as an icon. Font padding is turned off and 5 px
		// of right padding sets the gap to the label.
		symbolView.setTypeface(SymbolFonts.getTypeface(context));
		symbolView.setPadding(0, 0, 5, 0);
		symbolView.setIncludeFontPadding(false);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(20.0f);
		addView(symbolView);
		addView(textView);
	}

	protected void setSymbol(Symbol symbol) {
		symbolView.setText(symbol.text);
	}

	protected void setText(String text) {
		textView.setText(text);
	}
}
