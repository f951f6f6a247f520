package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import symbols.Symbol;
import symbols.SymbolButton;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * A row of action buttons.
 */
public class ActionToolbar extends LinearLayout {
  /**
   * Parallel arrays: index i gives both the icon and the tag of the i-th button, so their order
   * and length must stay in step.
   */
  private static final Symbol[]       symbols = {Symbol.VolumeUp, Symbol.Copy, Symbol.Search, Symbol.Share};
  private static final ButtonAction[] actions = {ButtonAction.Spech, ButtonAction.Copy, ButtonAction.Translate, ButtonAction.Share};
  private final Context context;
  private WordClickListener listener;
  /**
   * Handle all the button clicks.
   */
  private final OnClickListener clickListener = new OnClickListener() {
    @Override public void onClick(View v) {
      if (listener != null) {
        // The tag set on each button tells the listener which action was pressed; clicks before a
        // listener is set are dropped.
        listener.onWordClick(ActionToolbar.this, (ButtonAction) v.getTag());
      }
    }
  };
  
  /**
   * Создает новый экземпляр класса.
   *
   * @param context  Контекст приложения или текущей активности.
   */
  public ActionToolbar(Context context) {
    super(context);
    this.context = context;

    final int margin = DimenUtils.dpToPx(context, 4);
    int size = DimenUtils.dpToPx(context, 38);

    // The main button presets.
    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // This one LayoutParams object is shared by all four buttons, so changing it later changes
    // every one of them.
    params.setMargins(margin, 0, margin, 0);
    setOrientation(HORIZONTAL);

    // The bound of 4 must match the length of both arrays above.
    for (int i = 0; i < 4; i++) {
      SymbolButton sb = new SymbolButton(context);
      sb.setSymbol(symbols[i]);
      sb.setTag(actions[i]);
      sb.setLayoutParams(params);
      sb.setSize(size);
      sb.setFontColor(AppSettings.getThemeColor());
      sb.setBackColor(AppSettings.getBackgroundColor());
      sb.setOnClickListener(clickListener);
      addView(sb);
    }
  }

  /**
   * Add a button with information about the word to the layout.
   */
  public void addDetailButton() {
    // Same 4dp margin and 38dp size as the constructor, so the extra button lines up with the
    // others; each call appends another one.
    final int margin = DimenUtils.dpToPx(context, 4);
    int size = DimenUtils.dpToPx(context, 38);

    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, 0, margin, 0);

    SymbolButton detailButton = new SymbolButton(context);
    detailButton.setSymbol(Symbol.Info);
    detailButton.setLayoutParams(params);
    detailButton.setSize(size);
    detailButton.setTag(ButtonAction.Detail);
    detailButton.setFontColor(AppSettings.getThemeColor());
    detailButton.setBackColor(AppSettings.getBackgroundColor());

    // Add the click handler and put the button into the layout.
    detailButton.setOnClickListener(clickListener);
    addView(detailButton);
  }

  /**
   * Установить слушатель для нажатий на кнопки.
   * @param listener  Слушатель, получающий действия.
   */
  public void setButtonClickListener(WordClickListener listener) {
    this.listener = listener;
  }
}
