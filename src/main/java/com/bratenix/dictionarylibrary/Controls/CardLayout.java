package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import views.AccentBar;

/**
 * Карточка с вертикальной или горизонтальной ориентацией контента.
 */
public abstract class CardLayout extends RelativeLayout {
  protected final LinearLayout contentLayout;   // Внутреннее хранилище контента.
  protected final int horizontalMargin;         // Стандартный отступ вокруг карточки.
  protected final int cornerRadius;             // Радиус для закругленных углов.

  /**
   * Создает новый экземпляр класса.
   * @param context  Контекст текущего приложения или активности.
   */
  public CardLayout(Context context, boolean colorPanel, int orientation) {
    super(context);
    this.horizontalMargin = DimenUtils.dpToPx(context, 5);
    this.cornerRadius = DimenUtils.dpToPx(context, 3);

    // Задать базовый стиль для карточки.
    GradientDrawable back = new GradientDrawable();
    back.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.03f));
    back.setCornerRadius(cornerRadius);
    LayoutParams body = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Top margin is only the corner radius (3dp); the sides and bottom use 5dp.
    body.setMargins(horizontalMargin, cornerRadius, horizontalMargin, horizontalMargin);

    // Создаем контейнер для контента карточки.
    contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(orientation);
    contentLayout.setLayoutParams(body);
    contentLayout.setBackground(back);
    contentLayout.setClipToPadding(false);
    // Elevation of cornerRadius casts a small shadow, and clipToPadding false stops the content
    // from clipping it.
    contentLayout.setElevation(cornerRadius);

    addView(contentLayout);

    // При необходимости добавляем цветную полосу у левого края карточки.
    if (colorPanel) {
      LayoutParams side = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      side.setMargins(horizontalMargin, 0, 0, 0);
      side.addRule(RelativeLayout.CENTER_VERTICAL);
      // Half the corner radius, e.g. 6px / 2 = 3px at 2x density; height is 7 × 5dp = 35dp,
      // centred vertically.
      side.width = cornerRadius / 2;
      side.height = horizontalMargin * 7;
      AccentBar panelSide = new AccentBar(context);
      panelSide.setLayoutParams(side);
      panelSide.setColor(AppSettings.getThemeColor());
      // 10dp translationZ lifts the bar above the card's 3dp elevation, so it is drawn over the
      // card and not under it.
      panelSide.setTranslationZ(horizontalMargin * 2);
      addView(panelSide);
    }
  }
}
