package ui.menu;

import symbols.Symbol;

/**
 * Operations shared by bar buttons and popup items. getTag is the value that findItemByTag
 * matches.
 */
public interface MenuItem
{
	Symbol getSymbol();

	Object getTag();

	void setSymbol(Symbol symbol);

	void setText(String value);

	void setEnabled(boolean value);

	void setPressedBackground(int value);
}
