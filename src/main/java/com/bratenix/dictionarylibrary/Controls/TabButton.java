/*
 * Renders a tab label as a symbol-font glyph in white on the theme color, swaps the two colors
 * while pressed, and uses a translucent gray background when disabled.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import symbols.SymbolFonts;
import symbols.Symbol;
import utils.AppSettings;

class TabButton extends AppCompatTextView {

    private final int textColor = Color.WHITE;
    /**
     * Read once when the button is created, so a later theme color change does not reach existing
     * buttons.
     */
    private final int backColor = AppSettings.getThemeColor();
    private final int disabledColor = Color.argb(100, 100, 100, 100);

    TabButton(final Context context) {
        super(context);

        super.setTextColor(textColor);
        super.setBackgroundColor(backColor);
        super.setTextSize(17);
        super.setTypeface(SymbolFonts.getTypeface(context));
        super.setIncludeFontPadding(false);
        this.setGravity(Gravity.CENTER);

        this.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Colors are inverted on ACTION_DOWN and restored on any other action but a
                // move. Returning false keeps click handling.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    TabButton.super.setTextColor(backColor);
                    TabButton.super.setBackgroundColor(textColor);
                } else if (e.getAction() != MotionEvent.ACTION_MOVE) {
                    TabButton.super.setTextColor(textColor);
                    TabButton.super.setBackgroundColor(backColor);
                }
                return false;
            }

        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the background follows the enabled state; the text stays white.
        super.setBackgroundColor(enabled ? backColor : disabledColor);
    }

    void setSymbol(Symbol symbol) {
        // The glyph displays as a symbol only because the constructor set the symbol typeface.
        this.setText(symbol.text);
    }
}
