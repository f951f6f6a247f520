package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

/**
 * A button in the form of an icon with a label.
 */
interface IconLabel {
  /**
   * Обновить текущий внешний вид представления в соответствии с текущей темой.
   */
  void refreshTheme();

  /**
   * Задать иконку на кнопку.
   */
  void setIcon(int resource);

  /**
   * Задать область описания кнопки.
   * @param text  Текст описания кнопки.
   */
  void setText(String text);

  /**
   * Обработчик события нажатия на кнопку.
   * @param listener  Обработчик события нажатия на кнопку.
   */
  void setOnClickListener(View.OnClickListener listener);

  /**
   * Задать тег для кнопки.
   * @param tag  Тег для кнопки.
   */
  void setTag(Object tag);
}
