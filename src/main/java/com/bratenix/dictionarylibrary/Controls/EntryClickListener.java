/*
 * Callback that receives a clicked view together with a Suggestion entry.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;
import app.search2.Suggestion;

public interface EntryClickListener {
    void onEntryClick(View view, Suggestion entry);
}
