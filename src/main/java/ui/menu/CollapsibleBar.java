/*
 * Builds a horizontal bar of item buttons plus a fixed overflow button, all inside one
 * RelativeLayout that shows or hides the items by changing its height. The items row and the
 * overflow button are both pinned to the right edge, and the row's right margin of ITEM_WIDTH
 * keeps it just left of the overflow button. collapse, expand and setHeightMode all write through
 * the container's existing layout params, so setLayoutParams or attachTo must run before any of
 * them. The expanded flag records the last height applied, and setExpanded uses it to skip
 * repeated requests. A click on the overflow button is passed to the listener, if one is set.
 */
package ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;

class CollapsibleBar
{
	public interface OnOverflowListener
	{
		void onOverflow();
	}

	/**
	 * 0 picks COLLAPSED_HEIGHT; any other value picks COLLAPSED_HEIGHT_ALT.
	 */
	private int collapsedHeightMode;
	/**
	 * Starts false even though no height has been applied yet, so a first setExpanded(false) does
	 * nothing.
	 */
	private boolean expanded = false;
	private OnOverflowListener listener;

	private final RelativeLayout container;
	private final LinearLayout itemsRow;
	private final BarButton overflowButton;

	CollapsibleBar(Context context)
	{
		container = new RelativeLayout(context);
		container.setClickable(true);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The right margin equals the overflow button's width, so the two views sit side by side
		// and do not overlap.
		containerParams.setMargins(0, 0, ActionMenu.ITEM_WIDTH, 0);

		itemsRow = new LinearLayout(context);
		itemsRow.setOrientation(LinearLayout.HORIZONTAL);
		itemsRow.setLayoutParams(containerParams);

		RelativeLayout.LayoutParams overflowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		overflowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		overflowParams.setMargins(0, 0, 0, 0);
		// The overflow button always keeps EXPANDED_HEIGHT, even when the container is collapsed.
		overflowParams.height = ActionMenu.EXPANDED_HEIGHT;
		overflowParams.width = ActionMenu.ITEM_WIDTH;

		overflowButton = new BarButton(context);
		overflowButton.setSymbol(Symbol.ThreePointsHori);
		overflowButton.setForeground(AppSettings.getThemeColor());
		overflowButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getThemeColor()));
		overflowButton.setPressedBackground(ColorUtils.withAlpha(140, AppSettings.getThemeColor()));
		overflowButton.setLayoutParams(overflowParams);
		overflowButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no listener set, an overflow click is ignored.
				if (listener != null)
					listener.onOverflow();
			}
		});

		container.addView(itemsRow);
		// The overflow button is added last, so it is drawn above the items row.
		container.addView(overflowButton);
	}

	void addItem(BarButton button)
	{
		itemsRow.addView(button);
	}

	public int getContainerId()
	{
		return container.getId();
	}

	public MenuItem findItemByTag(String tag)
	{
		// Each child must have a non-null tag and must implement MenuItem, because getTag().equals
		// and the cast are applied to it; the first match wins, and null means no match.
		for (int i = 0; i < itemsRow.getChildCount(); i++)
			if (itemsRow.getChildAt(i).getTag().equals(tag))
				return (MenuItem) itemsRow.getChildAt(i);
		return null;
	}

	public void collapse()
	{
		// Applied every time, whatever the current state, unlike setExpanded.
		container.getLayoutParams().height = collapsedHeightMode == 0 ? ActionMenu.COLLAPSED_HEIGHT : ActionMenu.COLLAPSED_HEIGHT_ALT;
		// Passing the same params object back to setLayoutParams makes the view lay out again with
		// the new height.
		container.setLayoutParams(container.getLayoutParams());
		expanded = false;
	}

	public void attachTo(ViewGroup parent)
	{
		// Adds the bar only if it has no parent; if it already sits in some other parent, the call
		// does nothing.
		if (container.getParent() == null)
			parent.addView(container);
	}

	public void clearItems()
	{
		itemsRow.removeAllViews();
	}

	public void setItemBackground(int color)
	{
		container.setBackgroundColor(color);
		// Items and the overflow button get a pressed variant of the color, while the container
		// gets the color itself.
		for (int i = 0; i < itemsRow.getChildCount(); i++)
		{
			((MenuItem) itemsRow.getChildAt(i)).setPressedBackground(ColorUtils.pressedVariant(color));
		}
		overflowButton.setPressedBackground(ColorUtils.pressedVariant(color));
	}

	public void setItemsEnabled(boolean enabled)
	{
		// The overflow button follows the same enabled state as the items.
		overflowButton.setEnabled(enabled);
		for (int i = 0; i < itemsRow.getChildCount(); i++)
			itemsRow.getChildAt(i).setEnabled(enabled);
	}

	public void setContainerId(int id)
	{
		container.setId(id);
	}

	public void setExpanded(boolean value)
	{
		if (expanded == value)
			return;
		// Expanding an empty row is ignored and leaves expanded false; collapsing always goes
		// through collapse.
		if (value && itemsRow.getChildCount() > 0)
			expand();
		else if (!value)
			collapse();
	}

	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		container.setLayoutParams(params);
	}

	public void setHeightMode(int mode)
	{
		collapsedHeightMode = mode;
		// Applies the collapsed height of the new mode at once, so the bar counts as collapsed.
		container.getLayoutParams().height = mode == 0 ? ActionMenu.COLLAPSED_HEIGHT : ActionMenu.COLLAPSED_HEIGHT_ALT;
		container.setLayoutParams(container.getLayoutParams());
		expanded = false;
	}

	void setOnOverflowListener(OnOverflowListener listener)
	{
		this.listener = listener;
	}

	public void expand()
	{
		// An empty row never expands, so the bar stays at its collapsed height.
		if (itemsRow.getChildCount() == 0)
			return;
		container.getLayoutParams().height = ActionMenu.EXPANDED_HEIGHT;
		container.setLayoutParams(container.getLayoutParams());
		expanded = true;
	}

	/**
	 * Re-reads ActionMenu.ITEM_WIDTH and applies it to the overflow button, the row's right margin
	 * and every item, keeping the row clear of the overflow button.
	 */
	void updateWidths()
	{
		overflowButton.getLayoutParams().width = ActionMenu.ITEM_WIDTH;
		overflowButton.setLayoutParams(overflowButton.getLayoutParams());

		((RelativeLayout.LayoutParams) itemsRow.getLayoutParams()).rightMargin = ActionMenu.ITEM_WIDTH;
		itemsRow.setLayoutParams(itemsRow.getLayoutParams());

		for (int i = 0; i < itemsRow.getChildCount(); i++)
		{
			itemsRow.getChildAt(i).getLayoutParams().width = ActionMenu.ITEM_WIDTH;
			// Each child's params are set back so its new width takes effect.
			itemsRow.getChildAt(i).setLayoutParams(itemsRow.getChildAt(i).getLayoutParams());
		}
	}
}
