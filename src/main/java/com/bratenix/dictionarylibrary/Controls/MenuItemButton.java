/*
 * Builds a clickable menu row: a theme-tinted tile at the start with the icon centred on it,
 * followed by a single-line label. A touch listener tints the whole row on press and clears the
 * tint on release or cancel, while still letting normal click handling run. It implements
 * IconLabel so that MainMenuView can set the icon, text and tag, and later call refreshTheme to
 * reapply the theme and text colours without rebuilding.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import resources.IconResources;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

public class MenuItemButton extends RelativeLayout implements  IconLabel {

    /**
     * The tile drawn under the icon; its colour filter carries the theme colour and is reapplied
     * by refreshTheme.
     */
    private final ImageView background;
    private final ImageView icon;
    private final TextView label;

    public MenuItemButton(Context context) {
        super(context);

        setClickable(true);

        // 10 dp in pixels, used as the unit for the sizes below: the tile is 6 units, the icon 4
        // and the label gap 3. If dpToPx gives 20 px, the tile is 120 px, the icon 80 px and the
        // gap 60 px.
        int margins = DimenUtils.dpToPx(context, 10.0F);

        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The row fills the parent's width, with 10 dp of space above and below.
        rootLp.setMargins(0, margins, 0, margins);

        setLayoutParams(rootLp);

        LayoutParams benchLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        benchLp.setMargins(margins, 0, margins, 0);

        LinearLayout bench = new LinearLayout(context);
        bench.setOrientation(LinearLayout.HORIZONTAL);
        bench.setLayoutParams(benchLp);

        LinearLayout.LayoutParams iconBenchLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconBenchLp.gravity = Gravity.START;

        RelativeLayout iconBench = new RelativeLayout(context);
        iconBench.setLayoutParams(iconBenchLp);

        LayoutParams iconTileLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconTileLp.addRule(CENTER_HORIZONTAL);
        iconTileLp.addRule(CENTER_VERTICAL);
        // The fixed square size overrides the WRAP_CONTENT passed above.
        iconTileLp.width = iconTileLp.height = margins * 6;

        background = new ImageView(context);
        background.setLayoutParams(iconTileLp);

        background.setImageResource(IconResources.backgroundIcon);
        background.setColorFilter(AppSettings.getThemeColor());

        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.addRule(CENTER_VERTICAL);
        iconLp.addRule(CENTER_HORIZONTAL);
        iconLp.width = iconLp.height = margins * 4;

        icon = new ImageView(context);
        icon.setLayoutParams(iconLp);

        // Order matters: RelativeLayout draws later children on top, so the icon sits over the
        // tile.
        iconBench.addView(background);
        iconBench.addView(icon);

        LinearLayout.LayoutParams sideTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sideTextLp.setMargins(margins * 3, 0, 0, 0);
        sideTextLp.gravity = Gravity.CENTER_VERTICAL;

        label = new TextView(context);
        label.setTextSize(26);
        label.setTextColor(AppSettings.getTextColor());
        label.setLayoutParams(sideTextLp);
        // The label is kept to a single line at 26 sp.
        label.setMaxLines(1);

        bench.addView(iconBench);
        bench.addView(label);
        addView(bench);

        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                updateTouchHighlight(event);
                AnimationUtil.animateTouch(MenuItemButton.this, event);

                // Returning false leaves the event to the view's own touch handling, which is what
                // still fires the click listener that MainMenuView sets.
                return false;
            }
        });
    }

    private void updateTouchHighlight(MotionEvent event) {

        int highLightColor;

        // Only down, up and cancel change the tint; move and other actions return early and keep
        // the current tint.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pressed tint is the text colour passed to ColorUtils.withAlpha with 20, read at
            // press time so it follows theme changes.
            highLightColor = ColorUtils.withAlpha(20, AppSettings.getTextColor());
        }
        else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            highLightColor = Color.TRANSPARENT; //reset color
        }
        else {
            return;
        }

        setBackgroundColor(highLightColor);
    }

    @Override
    public void refreshTheme() {
        background.setColorFilter(AppSettings.getThemeColor());
        label.setTextColor(AppSettings.getTextColor());
    }

    @Override
    public void setIcon(int iconId) {
        icon.setImageResource(iconId);
    }

    @Override
    public void setText(String text) {
        label.setText(text);
    }
}
