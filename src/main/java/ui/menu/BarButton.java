package ui.menu;

import android.content.Context;

import symbols.IconButton;
import symbols.Symbol;

/**
 * A glyph button of the menu bar. Its title is its content description.
 */
class BarButton extends IconButton implements MenuItem {
    private Symbol symbol;

    BarButton(Context context) {
        super(context);
    }

    @Override
    public Symbol getSymbol() {
        return symbol;
    }

    @Override
    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        super.setSymbol(symbol);
    }

    @Override
    public void setText(String value) {
        setContentDescription(value);
    }
}
