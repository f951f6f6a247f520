/*
 * Callback receiving a clicked view and its ButtonAction; WordDetailView relays WordButton clicks
 * through it.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

public interface WordClickListener {
    void onWordClick(View button, ButtonAction action);
}
