package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import languages.Language;
import symbols.Symbol;
import symbols.SymbolFonts;
import utils.DimenUtils;

/**
 * Панель управления для реверсивного перевода.
 */
public class LanguageSwitcher extends LinearLayout {
  private final TextView fromView;
  private final TextView toView;
  /**
   * Both stay null until setLanguages runs; swapping or clicking before then fails when getName or
   * getCode is called on null.
   */
  private Language fromLanguage, toLanguage;
  private DirectionListener listener;

  /**
   * Интерфейс для слушателя, который реагирует на изменение направления перевода.
   */
  public interface DirectionListener {
    /**
     * Событие, возникающее при изменении направления перевода.
     * @param primary  Основной язык.
     * @param secondary  Второстепенный язык.
     */
    void onDirectionChanged(Language primary, Language secondary);
  }
  /**
   * Создает новый экземпляр класса.
   * @param context  Контекст текущего приложения или активности.
   */
  public LanguageSwitcher(Context context) {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    setWeightSum(2);

    // Два текстовых поля: исходный язык слева, целевой справа.
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.weight = 1;
    // Zero width with weight 1 out of a sum of 2 gives each name half the space left after the
    // arrow. The same params object is shared by both text views.
    params.width = 0;

    fromView = new TextView(context);
    fromView.setTextSize(21);
    fromView.setTextColor(Color.WHITE);
    fromView.setTypeface(null, Typeface.BOLD);
    fromView.setLayoutParams(params);
    // Right-aligned source and left-aligned target keep both names pressed against the central
    // arrow.
    fromView.setGravity(Gravity.RIGHT);
    fromView.setMaxLines(1);

    toView = new TextView(context);
    toView.setTextSize(21);
    toView.setTextColor(Color.WHITE);
    toView.setTypeface(null, Typeface.BOLD);
    toView.setLayoutParams(params);
    toView.setGravity(Gravity.LEFT);
    toView.setMaxLines(1);

    // Стрелка в центре.
    LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    iconParams.setMargins(DimenUtils.dpToPx(context, 10), 0, DimenUtils.dpToPx(context, 10), 0);
    iconParams.gravity = Gravity.CENTER_VERTICAL;

    TextView icon = new TextView(context);
    icon.setTypeface(SymbolFonts.getTypeface(context));
    icon.setText(Symbol.ArrowRight.text);
    icon.setTextSize(21);
    icon.setIncludeFontPadding(false);
    icon.setGravity(Gravity.TOP);
    icon.setTextColor(Color.WHITE);
    icon.setLayoutParams(iconParams);

    // Загрузить все в контейнер.
    addView(fromView);
    addView(icon);
    addView(toView);

    // Слушатель событий для переключения языков.
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        swapLanguages();
      }
    });
  }

  /**
   * Оповестить слушателя о событии перемены языков.
   */
  private void notifyListener() {
    if (listener != null) {
      listener.onDirectionChanged(fromLanguage, toLanguage);
    }
  }

  /**
   * Установить исходный язык.
   * @param language  Исходный язык.
   */
  private void setFromLanguage(Language language) {
    fromLanguage = language;
    fromView.setText(language.getName());
  }

  /**
   * Задать целевой язык.
   * @param language  Целевой язык.
   */
  private void setToLanguage(Language language) {
    toLanguage = language;
    toView.setText(language.getName());
  }

  /**
   * Поменять языки местами.
   */
  public void swapLanguages() {
    // Holds the old source language before setFromLanguage overwrites it.
    Language temp = fromLanguage;
    setFromLanguage(toLanguage);
    setToLanguage(temp);
    // Notified once, after both sides are updated, so the listener never sees a half-swapped pair.
    notifyListener();
  }

  /**
   * Поменять местами языки, если код первого языка отличается от требуемого.
   * @param targetCode  Код, который должен быть установлен.
   */
  public void swapIfCodeDiffers(String targetCode) {
    // Makes at most one swap: if neither language has targetCode, the former target still becomes
    // the source.
    if (!fromLanguage.getCode().equals(targetCode)) {
      swapLanguages();
    }
  }

  /**
   * Установить пару языков.
   * @param primary  Основной язык.
   * @param secondary  Второстепенный язык.
   */
  public void setLanguages(Language primary, Language secondary) {
    setFromLanguage(primary);
    setToLanguage(secondary);
    // Notifies even when the pair is unchanged.
    notifyListener();
  }

  /**
   * Получить основной язык.
   * @return  Основной язык.
   */
  public Language getFromLanguage() {
    return fromLanguage;
  }

  /**
   * Получить второстепенный язык.
   * @return  второстепенный язык.
   */
  public Language getToLanguage() {
    return toLanguage;
  }

  /**
   * Задать слушатель для событий перемены языка.
   * @param listener  Слушатель для событий перемены языка.
   */
  public void setDirectionChangedListener(DirectionListener listener) {
    this.listener = listener;
  }
}
