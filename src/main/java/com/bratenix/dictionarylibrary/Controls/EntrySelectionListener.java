/*
 * Callback that receives a Suggestion entry when the caller reports it as selected.
 */
package com.bratenix.dictionarylibrary.Controls;

import app.search2.Suggestion;

public interface EntrySelectionListener {
    void onEntrySelected(Suggestion entry);
}
