package ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import symbols.SymbolFonts;
import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * Menu entry that shows a symbol glyph followed by a title in one horizontal row, drawn in the
 * theme color. A touch listener switches to the pressed colors on ACTION_DOWN and restores the
 * normal colors on ACTION_UP or ACTION_CANCEL. It returns false, so the view's own touch handling
 * and click listener still run. setEnabled switches between the normal and the disabled colors.
 * The setters for the pressed colors only store values, which take effect on the next press.
 */
public class SymbolButton extends RelativeLayout implements MenuItem
{
	private final TextView symbolView;
	private final TextView titleView;

	private final int defaultBackground = Color.TRANSPARENT;
	private int foreground = AppSettings.getThemeColor();
	private final int disabledBackground = Color.TRANSPARENT;
	/**
	 * Derived once from the theme color with alpha 110; setForeground does not change it, so only
	 * setDisabledForeground does.
	 */
	private int disabledForeground = ColorUtils.withAlpha(110, foreground);
	/**
	 * By default the pressed background is the theme color and the pressed text uses the secondary
	 * color.
	 */
	private int pressedBackground = foreground;
	private int pressedForeground = AppSettings.getSecondaryColor();
	private Symbol symbol;

	public SymbolButton(Context context)
	{
		super(context);

		setClickable(true);
		setBackgroundColor(defaultBackground);

		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The row is a fixed 42dp tall, the same per-item height that PopupPanel.expand assumes.
		params.height = DimenUtils.dpToPx(context, 42f);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setLayoutParams(params);

		int margin = DimenUtils.dpToPx(context, 20f);

		LinearLayout.LayoutParams symbolParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		symbolParams.gravity = Gravity.CENTER_VERTICAL;
		symbolParams.setMargins(margin, 0, margin, 0);
		// The symbol slot is 42dp wide with 20dp on each side, so titles line up across items.
		symbolParams.width = DimenUtils.dpToPx(context, 42f);
		symbolView = new TextView(context);
		symbolView.setGravity(Gravity.CENTER);
		symbolView.setIncludeFontPadding(false);
		symbolView.setLayoutParams(symbolParams);
		symbolView.setTextSize(28);
		symbolView.setTypeface(SymbolFonts.getTypeface(context));
		symbolView.setTextColor(foreground);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleView = new TextView(context);
		titleView.setLayoutParams(titleParams);
		titleView.setTextSize(21);
		titleView.setTextColor(foreground);

		content.addView(symbolView);
		content.addView(titleView);

		addView(content);

		this.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				handleTouch(event);
				// Returning false does not consume the event, so the button still handles the
				// press and fires its click.
				return false;
			}
		});
	}

	private void handleTouch(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			this.setBackgroundColor(pressedBackground);
			symbolView.setTextColor(pressedForeground);
			titleView.setTextColor(pressedForeground);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// The release restores the normal colors and the transparent background, not any color
			// set by setEnabled.
			symbolView.setTextColor(foreground);
			titleView.setTextColor(foreground);
			this.setBackgroundColor(defaultBackground);
		}
	}

	@Override
	public Symbol getSymbol()
	{
		return symbol;
	}

	public void setDisabledForeground(int color)
	{
		// Stored for later use, and shown at once only while the button is disabled.
		disabledForeground = color;
		if (!isEnabled())
		{
			symbolView.setTextColor(color);
			titleView.setTextColor(color);
		}
	}

	@Override
	public void setEnabled(boolean value)
	{
		// The super call runs first, so the colors applied below match the new enabled state.
		super.setEnabled(value);
		if (value)
		{
			this.setBackgroundColor(defaultBackground);
			symbolView.setTextColor(foreground);
			titleView.setTextColor(foreground);
		}
		else
		{
			this.setBackgroundColor(disabledBackground);
			symbolView.setTextColor(disabledForeground);
			titleView.setTextColor(disabledForeground);
		}
	}

	public void setForeground(int value)
	{
		// Also the color restored after a press ends or the button is re-enabled; a disabled
		// button keeps its disabled foreground until then.
		foreground = value;
		if (isEnabled())
		{
			symbolView.setTextColor(value);
			titleView.setTextColor(value);
		}
	}

	@Override
	public void setPressedBackground(int value)
	{
		// Read only on the next ACTION_DOWN, so a press already in progress keeps the old color.
		pressedBackground = value;
	}

	public void setPressedForeground(int value)
	{
		pressedForeground = value;
	}

	@Override
	public void setSymbol(Symbol symbol)
	{
		// The symbol must be non-null, because its text is read at once.
		this.symbol = symbol;
		symbolView.setText(symbol.text);
	}

	@Override
	public void setText(String value)
	{
		titleView.setText(value);
	}
}
