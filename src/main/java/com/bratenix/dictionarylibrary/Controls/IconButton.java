/*
 * Builds a tappable icon-with-label tile whose layout depends on the style passed to the
 * constructor. Style 2 gives a small tile: a theme-tinted backdrop sits behind the icon and the
 * label sits beneath it. Any other style gives a large square card with a vertical gradient, a
 * dimmed icon and a bottom label. Sizes derive from a 10 dp margin and, for large tiles, a screen
 * measure shared by all instances. refreshTheme recolors whichever parts the chosen style built.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.IconResources;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

/**
 * Меню в виде иконки с заголовком, в двух вариантах: большом и маленьком.
 */
public class IconButton extends RelativeLayout implements IconLabel {
  /**
   * Fixed at construction; each later branch, refreshTheme included, tests it against 2 to pick
   * the small layout.
   */
  private final int style;              // Стиль отображения.
  private final ImageView iconView;     // Изображение для кнопки.
  private final TextView labelView;     // Заголовок для кнопки.
  private final ImageView backdrop;     // Основание кнопки.
  /**
   * Static and computed only while still 0, so the first instance measures the display and all
   * later instances reuse that value.
   */
  private static int screenSize = 0;    // Размер по меньшей стороне экрана за вычетом отступов.

  public IconButton(Context context, int style) {
    super(context);

    this.style = style;
    setClickable(true);
    final int margin = DimenUtils.dpToPx(context, 10);

    // Рассчитать размер по меньшей стороне экрана устройства.
    if (screenSize == 0) {
      int w = context.getResources().getDisplayMetrics().widthPixels;
      int h = context.getResources().getDisplayMetrics().heightPixels;
      // Example: a 1080 by 1920 px display at density 3 gives a 30 px margin, so screenSize is
      // 1080 − 150 = 930.
      screenSize = Math.min(w, h) - margin * 5;
    }

    LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    backParams.height = backParams.width = margin * 6;

    backdrop = new ImageView(context);
    backdrop.setLayoutParams(backParams);
    backdrop.setImageResource(IconResources.backgroundIcon);
    backdrop.setColorFilter(AppSettings.getThemeColor());

    LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    iconParams.setMargins(0, margin, 0, 0);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // Small icons are 4 margins square; large icons are a sixth of screenSize, 155 px in the 930
    // px example.
    iconParams.height = (style == 2) ? margin * 4 : IconButton.screenSize / 6;
    iconParams.width = iconParams.height;

    iconView = new ImageView(context);
    iconView.setLayoutParams(iconParams);

    LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    if (style == 2) {
      // For small buttons, the label is located under the icon.
      textParams.setMargins(0, iconParams.topMargin + iconParams.height + margin, 0, margin);
      textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    } else {
      // For large buttons, the label is located at the very bottom.
      textParams.setMargins(0, 0, 0, margin);
      textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    labelView = new TextView(context);
    labelView.setTextSize((style == 2) ? 14 : 12);
    labelView.setTextColor(AppSettings.getTextColor());
    labelView.setLayoutParams(textParams);
    labelView.setSingleLine(true);

    // Load everything and adjust the colors.
    if (style == 2) {
      addView(backdrop);
      addView(iconView);
      addView(labelView);
    } else {
      // Large icons are tinted with the text color at alpha 150 of 255.
      iconView.setColorFilter(ColorUtils.withAlpha(150, AppSettings.getTextColor()));

      // A separate background with a gradient is created for the large variant.
      GradientDrawable bodyGradient = new GradientDrawable();
      bodyGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
      bodyGradient.setColors(new int[] { ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.05f), ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f) });
      bodyGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
      bodyGradient.setCornerRadius(margin * 2);

      // Separate layer for the button design.
      LayoutParams bodyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      bodyParams.setMargins(margin / 2, margin / 2, margin / 2, margin);
      bodyParams.addRule(CENTER_IN_PARENT);
      // The card is a third of screenSize square, 310 px in the 930 px example, with a bottom
      // margin twice the other sides.
      bodyParams.height = bodyParams.width = IconButton.screenSize / 3;

      RelativeLayout body = new RelativeLayout(context);
      body.setLayoutParams(bodyParams);
      body.setBackground(bodyGradient);
      body.addView(iconView);
      body.addView(labelView);
      // The body is the only direct child in this style, which refreshTheme relies on when it
      // reads getChildAt(0).
      addView(body);
      body.setClipToPadding(false);
      body.setElevation(margin / 2.0f);
    }

    setOnTouchListener(new OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        AnimationUtil.animateTouch(IconButton.this, event);
        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the animation call.
        return false;
      }
    });
  }

  @Override
  public void refreshTheme() {
    // Adjust only in accordance with the selected appearance.
    if (style == 2) {
      backdrop.setColorFilter(AppSettings.getThemeColor());
    } else {
      iconView.setColorFilter(ColorUtils.withAlpha(150, AppSettings.getTextColor()));
      // Rebuilds the constructor's two-color gradient from the current background color, then
      // invalidates the body so it redraws.
      if (getChildAt(0).getBackground() instanceof GradientDrawable) {
        GradientDrawable bodyGradient = (GradientDrawable) getChildAt(0).getBackground();
        bodyGradient.setColors(new int[] { ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.05f), ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f) });
        getChildAt(0).invalidate();
      }
    }

    // The label is styled in either variant.
    labelView.setTextColor(AppSettings.getTextColor());
  }

  @Override
  public void setIcon(int resource) {
    iconView.setImageResource(resource);
  }

  @Override
  public void setText(String text) {
    labelView.setText(text);
  }
}
