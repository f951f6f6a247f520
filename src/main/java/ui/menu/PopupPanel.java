/*
 * Shows a vertical list of SymbolButton items in a ScrollView inside a RelativeLayout panel,
 * hiding the list by setting its height to zero. expand sizes the panel to show at most four
 * items, scrolls back to the top, and takes its item height from the first child's margins.
 * collapse and expand change the height through the panel's existing layout params, so
 * setLayoutParams or attachTo must come first. The expanded flag lets setExpanded skip requests
 * that match the current state.
 */
package ui.menu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import utils.ColorUtils;
import utils.DimenUtils;

class PopupPanel
{
	private boolean expanded = false;
	private final RelativeLayout panel;
	private final LinearLayout itemsColumn;
	private final ScrollView scrollView;

	PopupPanel(Context context)
	{
		panel = new RelativeLayout(context);
		panel.setClickable(true);

		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);
		// This 3dp bottom margin and the scroll view's 3dp top margin make up the 6dp that expand
		// adds to the height.
		containerParams.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 3f));

		itemsColumn = new LinearLayout(context);
		itemsColumn.setOrientation(LinearLayout.VERTICAL);
		itemsColumn.setLayoutParams(containerParams);

		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);
		scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		scrollViewParams.setMargins(0, DimenUtils.dpToPx(context, 3f), 0, 0);

		scrollView = new ScrollView(context);
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.addView(itemsColumn);

		panel.addView(scrollView);
	}

	/**
	 * Sets the height on the current params and passes them back so the panel lays out again; the
	 * params must not be null.
	 */
	private void setHeight(int value)
	{
		panel.getLayoutParams().height = value;
		panel.setLayoutParams(panel.getLayoutParams());
	}

	void addItem(SymbolButton button)
	{
		itemsColumn.addView(button);
	}

	public MenuItem findItemByTag(String tag)
	{
		// Each child must have a non-null tag and implement MenuItem; the first match is returned,
		// or null when none matches.
		for (int i = 0; i < itemsColumn.getChildCount(); i++)
			if (itemsColumn.getChildAt(i).getTag().equals(tag))
				return (MenuItem) itemsColumn.getChildAt(i);
		return null;
	}

	public void collapse()
	{
		// A height of zero hides the panel but leaves it attached.
		setHeight(0);
		expanded = false;
	}

	public void attachTo(ViewGroup parent)
	{
		if (panel.getParent() == null)
			parent.addView(panel);
	}

	public void setBackgroundShade(int value)
	{
		// Only the panel background is adjusted by -0.01; the pressed color of each item comes
		// from the value as given.
		panel.setBackgroundColor(ColorUtils.adjustBrightness(value, -0.01f));
		for (int i = 0; i < itemsColumn.getChildCount(); i++)
			((MenuItem) itemsColumn.getChildAt(i)).setPressedBackground(ColorUtils.pressedVariant(value));
	}

	public void setItemsEnabled(boolean value)
	{
		for (int i = 0; i < itemsColumn.getChildCount(); i++)
			itemsColumn.getChildAt(i).setEnabled(value);
	}

	public void setExpanded(boolean value)
	{
		if (expanded == value)
			return;
		// Expanding an empty panel is ignored and leaves expanded false.
		if (value && itemsColumn.getChildCount() > 0)
			expand();
		else if (!value)
			collapse();
	}

	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		panel.setLayoutParams(params);
	}

	public void expand()
	{
		if (itemsColumn.getChildCount() == 0)
			return;

		// Every time the panel opens it shows the first item.
		scrollView.scrollTo(0, 0);

		// 42dp per item plus its margins (already in pixels), at most four items visible, plus the 3dp top and bottom margins
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemsColumn.getChildAt(0).getLayoutParams();
		int height = 42;
		int fullItemHeight =  DimenUtils.dpToPx(panel.getContext(), height) + params.topMargin + params.bottomMargin;

		// Example: if 42dp comes to 84px and the margins are 0, then six items give 4*84=336px,
		// and with 6dp=12px added the height is 348px; two items give 168+12=180px.
		if(itemsColumn.getChildCount()>4)
			height = fullItemHeight*4;
		else
			height = fullItemHeight*itemsColumn.getChildCount();

		height += DimenUtils.dpToPx(panel.getContext(), 3*2);
		setHeight(height);

		expanded = true;
	}
}
