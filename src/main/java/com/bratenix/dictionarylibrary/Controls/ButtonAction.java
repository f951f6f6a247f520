/*
 * Lists the actions a button carries as its tag and reports when clicked.
 */
package com.bratenix.dictionarylibrary.Controls;

public enum ButtonAction {
    Spech,
    Copy,
    Share,
    Translate,
    Detail
}
