/*
 * Copies the main menu's R.drawable ids into static final int fields, each assigned once in the
 * static initializer that runs when the class is first used.
 */
package resources;

import com.bratenix.englatinfree.R;

/**
 * Drawable ids of the main menu: the tile background and one icon per menu item.
 */
public final class IconResources
{
    /**
     * Because these values are not constant expressions, the fields cannot serve as case labels in
     * a switch statement.
     */
    public final static int backgroundIcon;
    public final static int dictionaryIcon;
    public final static int translatorIcon;
    public final static int favoritesIcon;
    public final static int phrasesIcon;
    public final static int verbIcon;
    public final static int flashcardIcon;
    public final static int testIcon;
    public final static int gameIcon;
    public final static int writingIcon;
    public final static int tofIcon;
    public final static int fallIcon;
    public final static int listIcon;
    public final static int speedIcon;
    public final static int gapIcon;
    public final static int findIcon;
    public final static int resultsIcon;
    public final static int wordListIcon;
    public final static int settingsIcon;

    static {
        // Set in a static block, so they are not compile-time constants that get inlined into
        // callers.
        backgroundIcon = R.drawable.icon_background;
        // Each field must be assigned exactly once in this block; leaving a static final
        // unassigned, or assigning it twice, fails to compile.
        dictionaryIcon = R.drawable.icon_dictionary;
        translatorIcon = R.drawable.icon_translator;
        favoritesIcon = R.drawable.icon_favorites;
        phrasesIcon = R.drawable.icon_phrases;
        verbIcon = R.drawable.icon_verb;
        flashcardIcon = R.drawable.icon_flashcard;
        testIcon = R.drawable.icon_test;
        gameIcon = R.drawable.icon_game;
        writingIcon = R.drawable.icon_writing;
        tofIcon = R.drawable.icon_tof;
        fallIcon = R.drawable.icon_fall;
        listIcon = R.drawable.icon_list;
        speedIcon = R.drawable.icon_speed;
        gapIcon = R.drawable.icon_gap;
        findIcon = R.drawable.icon_find;
        resultsIcon = R.drawable.icon_results;
        wordListIcon = R.drawable.icon_word_list;
        settingsIcon = R.drawable.icon_settings;
    }

}
