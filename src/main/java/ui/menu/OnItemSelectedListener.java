package ui.menu;

public interface OnItemSelectedListener
{
	/**
	 * tag is the selected item's tag, the same value that findItemByTag matches.
	 */
	void onItemSelected(MenuItem item, String tag);
}
