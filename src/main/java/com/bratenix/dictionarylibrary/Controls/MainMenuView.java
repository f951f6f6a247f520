/*
 * Builds the main menu as a ButtonGrid of up to 22 icon-and-label items. Each item carries an
 * integer tag, and that tag is handed to an OnButtonClickListener when the item is clicked. The
 * constructor stores the visibility flags and the language, reads the saved display mode, and then
 * calls rebuildMenu. rebuildMenu throws away the previous grid, creates one item view per entry in
 * the class the mode selects, and adds only the items that the flags, speech support and
 * dictionary availability allow. setLanguage later chooses between a full rebuild and a cheaper
 * colour refresh of the existing items. The two visibility flags are static, so every instance
 * shares them.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import app.search2.Dictionary;
import languages.LanguageUtils;
import resources.IconResources;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;
import widgets.ButtonGrid;

public class MainMenuView extends RelativeLayout {

    public static final String[] modeNames = {
      "List", "Tile", "Flat", "Frame"
    };

    /**
     * Static and written by every constructor call, so a new instance changes what every instance
     * shows on its next rebuild; rebuildMenu adds the phrases item only while this is true.
     */
    public static boolean showExtras = true;
    /**
     * Shared across instances like showExtras; it controls both verb items, and only rebuildMenu
     * reads it, so a change shows only after a rebuild.
     */
    private static boolean showDetails = true;

    private final Context context;
    private String language;
    /**
     * Picks the item class and the column count in rebuildMenu; the initial 1 is only the fallback
     * argument passed to AppSettings.getInt.
     */
    private int menuMode = 1;
    /**
     * Replaced by a fresh ButtonGrid on every rebuild; setLanguage walks its items to refresh
     * colours, so it must be the grid currently attached.
     */
    private ButtonGrid grid;
    /**
     * Read at click time rather than when items are built, so a listener set after construction
     * still takes effect; while it is null, clicks do nothing.
     */
    private OnButtonClickListener buttonClickListener;

    /**
     * One listener shared by every item; the item is told apart only by the Integer tag set in
     * rebuildMenu.
     */
    private final View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (buttonClickListener != null) {
                // Unboxes the tag, so a view reaching this listener without an Integer tag would
                // throw here instead of reporting a click.
                buttonClickListener.onButtonClick((Integer) view.getTag());
            }
        }
    };

    public MainMenuView(Context context, boolean showDetails, boolean showExtras, String language) {
        super(context);
        this.context = context;
        // The flags and the language must be stored before rebuildMenu runs, because it reads all
        // three.
        MainMenuView.showExtras = showExtras;
        MainMenuView.showDetails = showDetails;
        this.language = language;

        // The saved mode replaces the default; the current value 1 is supplied as the fallback
        // argument.
        menuMode = AppSettings.getInt("MainMenuMode", menuMode);
        rebuildMenu();
    }

    /**
     * Rebuilds from scratch on each call, so the item class, the visible items and the column
     * count all follow the current mode, flags and language.
     */
    private void rebuildMenu() {
        // Clears the previous grid so that repeated rebuilds do not stack menus on top of each
        // other.
        removeAllViews();

        // Full-size params handed to the grid, not applied to this view itself.
        LayoutParams rootLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        grid = new ButtonGrid(context);
        grid.setGridParams(rootLp);
        // The column count is the mode plus 1, capped at 3: mode 0 gives one column, mode 1 gives
        // two, and mode 2, 3 or higher gives three.
        grid.setColumns(Math.min(menuMode + 1, 3));


        // Each item needs two references to the same object: the IconLabel side for icon, text and
        // tag, and the View side for grid.addItem. Every switch branch, including default, assigns
        // all 44 locals, which is what lets the compiler accept their use afterwards.
        IconLabel dictionary;
        IconLabel translator;
        IconLabel favorites;
        IconLabel phrases;
        IconLabel irregularVerbs;
        IconLabel phrasalVerbs;
        IconLabel flashCardGame;
        IconLabel test;
        IconLabel dualGame;
        IconLabel matchPairs;
        IconLabel writingTest;
        IconLabel mixedGame;
        IconLabel tof;
        IconLabel fallGame;
        IconLabel listenTest;
        IconLabel listenWritingTest;
        IconLabel speedTest;
        IconLabel gapFill;
        IconLabel findWord;
        IconLabel testResults;
        IconLabel wordList;
        IconLabel settings;

        View dictionaryV;
        View translatorV;
        View favoritesV;
        View phrasesV;
        View irregularVerbsV;
        View phrasalVerbsV;
        View flashCardGameV;
        View testV;
        View dualGameV;
        View matchPairsV;
        View writingTestV;
        View mixedGameV;
        View tofV;
        View fallGameV;
        View listenTestV;
        View listenWritingTestV;
        View speedTestV;
        View gapFillV;
        View findWordV;
        View testResultsV;
        View wordListV;
        View settingsV;


        // Each mode builds a different view class. All of them must be both a View and an
        // IconLabel, or these casts fail at runtime. Any mode other than 0 or 1 uses IconButton,
        // which also receives the mode value.
        switch (menuMode) {
            case 0:
                dictionary = (IconLabel) (dictionaryV = new MenuItemButton(context));
                translator = (IconLabel) (translatorV = new MenuItemButton(context));
                favorites = (IconLabel) (favoritesV = new MenuItemButton(context));
                phrases = (IconLabel) (phrasesV = new MenuItemButton(context));
                irregularVerbs = (IconLabel) (irregularVerbsV = new MenuItemButton(context));
                phrasalVerbs = (IconLabel) (phrasalVerbsV = new MenuItemButton(context));
                flashCardGame = (IconLabel) (flashCardGameV = new MenuItemButton(context));
                test = (IconLabel) (testV = new MenuItemButton(context));
                dualGame = (IconLabel) (dualGameV = new MenuItemButton(context));
                matchPairs = (IconLabel) (matchPairsV = new MenuItemButton(context));
                writingTest = (IconLabel) (writingTestV = new MenuItemButton(context));
                mixedGame = (IconLabel) (mixedGameV = new MenuItemButton(context));
                tof = (IconLabel) (tofV= new MenuItemButton(context));
                fallGame = (IconLabel) (fallGameV = new MenuItemButton(context));
                listenTest = (IconLabel) (listenTestV = new MenuItemButton(context));
                listenWritingTest = (IconLabel) (listenWritingTestV = new MenuItemButton(context));
                speedTest = (IconLabel) (speedTestV = new MenuItemButton(context));
                gapFill = (IconLabel) (gapFillV = new MenuItemButton(context));
                findWord = (IconLabel) (findWordV = new MenuItemButton(context));
                testResults = (IconLabel) (testResultsV = new MenuItemButton(context));
                wordList = (IconLabel) (wordListV = new MenuItemButton(context));
                settings = (IconLabel) (settingsV = new MenuItemButton(context));
                break;
            case 1:
                dictionary = (IconLabel) (dictionaryV = new ModeFlat(context));
                translator = (IconLabel) (translatorV = new ModeFlat(context));
                favorites = (IconLabel) (favoritesV = new ModeFlat(context));
                phrases = (IconLabel) (phrasesV = new ModeFlat(context));
                irregularVerbs = (IconLabel) (irregularVerbsV = new ModeFlat(context));
                phrasalVerbs = (IconLabel) (phrasalVerbsV = new ModeFlat(context));
                flashCardGame = (IconLabel) (flashCardGameV = new ModeFlat(context));
                test = (IconLabel) (testV = new ModeFlat(context));
                dualGame = (IconLabel) (dualGameV = new ModeFlat(context));
                matchPairs = (IconLabel) (matchPairsV = new ModeFlat(context));
                writingTest = (IconLabel) (writingTestV = new ModeFlat(context));
                mixedGame = (IconLabel) (mixedGameV = new ModeFlat(context));
                tof = (IconLabel) (tofV= new ModeFlat(context));
                fallGame = (IconLabel) (fallGameV = new ModeFlat(context));
                listenTest = (IconLabel) (listenTestV = new ModeFlat(context));
                listenWritingTest = (IconLabel) (listenWritingTestV = new ModeFlat(context));
                speedTest = (IconLabel) (speedTestV = new ModeFlat(context));
                gapFill = (IconLabel) (gapFillV = new ModeFlat(context));
                findWord = (IconLabel) (findWordV = new ModeFlat(context));
                testResults = (IconLabel) (testResultsV = new ModeFlat(context));
                wordList = (IconLabel) (wordListV = new ModeFlat(context));
                settings = (IconLabel) (settingsV = new ModeFlat(context));
                break;
            default:
                dictionary = (IconLabel) (dictionaryV = new IconButton(context, menuMode));
                translator = (IconLabel) (translatorV = new IconButton(context, menuMode));
                favorites = (IconLabel) (favoritesV = new IconButton(context, menuMode));
                phrases = (IconLabel) (phrasesV = new IconButton(context, menuMode));
                irregularVerbs = (IconLabel) (irregularVerbsV = new IconButton(context, menuMode));
                phrasalVerbs = (IconLabel) (phrasalVerbsV = new IconButton(context, menuMode));
                flashCardGame = (IconLabel) (flashCardGameV = new IconButton(context, menuMode));
                test = (IconLabel) (testV = new IconButton(context, menuMode));
                dualGame = (IconLabel) (dualGameV = new IconButton(context, menuMode));
                matchPairs = (IconLabel) (matchPairsV = new IconButton(context, menuMode));
                writingTest = (IconLabel) (writingTestV = new IconButton(context, menuMode));
                mixedGame = (IconLabel) (mixedGameV = new IconButton(context, menuMode));
                tof = (IconLabel) (tofV= new IconButton(context, menuMode));
                fallGame = (IconLabel) (fallGameV = new IconButton(context, menuMode));
                listenTest = (IconLabel) (listenTestV = new IconButton(context, menuMode));
                listenWritingTest = (IconLabel) (listenWritingTestV = new IconButton(context, menuMode));
                speedTest = (IconLabel) (speedTestV = new IconButton(context, menuMode));
                gapFill = (IconLabel) (gapFillV = new IconButton(context, menuMode));
                findWord = (IconLabel) (findWordV = new IconButton(context, menuMode));
                testResults = (IconLabel) (testResultsV = new IconButton(context, menuMode));
                wordList = (IconLabel) (wordListV = new IconButton(context, menuMode));
                settings = (IconLabel) (settingsV = new IconButton(context, menuMode));
                break;
        }


        // Each item gets an icon, a label, a tag and the shared listener; the tag is the number
        // OnButtonClickListener receives, regardless of grid position, so a click on the settings
        // item delivers 23.
        dictionary.setIcon(IconResources.dictionaryIcon);
        dictionary.setText(StringResources.getString(context, "title_activity_dictionary"));
        dictionary.setTag(1);
        dictionary.setOnClickListener(itemClickListener);

        translator.setIcon(IconResources.translatorIcon);
        translator.setText(StringResources.getString(context, "title_activity_translator"));
        translator.setTag(2);
        translator.setOnClickListener(itemClickListener);

        favorites.setIcon(IconResources.favoritesIcon);
        favorites.setText(StringResources.getString(context, "title_activity_favorites"));
        favorites.setTag(3);
        favorites.setOnClickListener(itemClickListener);

        phrases.setIcon(IconResources.phrasesIcon);
        phrases.setText(StringResources.getString(context, "title_activity_phrases"));
        phrases.setTag(4);
        phrases.setOnClickListener(itemClickListener);

        irregularVerbs.setIcon(IconResources.verbIcon);
        irregularVerbs.setText(StringResources.getString(context, "title_activity_irregular_verbs"));
        irregularVerbs.setTag(5);
        irregularVerbs.setOnClickListener(itemClickListener);

        phrasalVerbs.setIcon(IconResources.verbIcon);
        // A literal label rather than a StringResources lookup, as is the Flashcard label below,
        // so it does not change with the resource strings.
        phrasalVerbs.setText("Phrasal Verbs");
        phrasalVerbs.setTag(6);
        phrasalVerbs.setOnClickListener(itemClickListener);

        flashCardGame.setIcon(IconResources.flashcardIcon);
        flashCardGame.setText("Flashcard");
        flashCardGame.setTag(7);
        flashCardGame.setOnClickListener(itemClickListener);

        test.setIcon(IconResources.testIcon);
        test.setText(StringResources.getString(context, "title_activity_test"));
        test.setTag(8);
        test.setOnClickListener(itemClickListener);

        dualGame.setIcon(IconResources.gameIcon);
        dualGame.setText(StringResources.getString(context, "title_activity_dual_game"));
        dualGame.setTag(9);
        dualGame.setOnClickListener(itemClickListener);

        matchPairs.setIcon(IconResources.gameIcon);
        matchPairs.setText(StringResources.getString(context, "matcGame"));
        matchPairs.setTag(10);
        matchPairs.setOnClickListener(itemClickListener);

        writingTest.setIcon(IconResources.writingIcon);
        writingTest.setText(StringResources.getString(context, "title_activity_writing_test"));
        writingTest.setTag(11);
        writingTest.setOnClickListener(itemClickListener);

        mixedGame.setIcon(IconResources.writingIcon);
        mixedGame.setText(StringResources.getString(context, "mixedGame"));
        mixedGame.setTag(12);
        mixedGame.setOnClickListener(itemClickListener);

        tof.setIcon(IconResources.tofIcon);
        tof.setText(StringResources.getString(context, "tof"));
        tof.setTag(13);
        tof.setOnClickListener(itemClickListener);

        fallGame.setIcon(IconResources.fallIcon);
        fallGame.setText(StringResources.getString(context, "fallGame"));
        // Tags do not follow the setup order or the grid order: fallGame uses 17, while the three
        // listening items below use 14 to 16.
        fallGame.setTag(17);
        fallGame.setOnClickListener(itemClickListener);

        listenTest.setIcon(IconResources.listIcon);
        listenTest.setText(StringResources.getString(context, "listTest"));
        listenTest.setTag(14);
        listenTest.setOnClickListener(itemClickListener);

        listenWritingTest.setIcon(IconResources.listIcon);
        listenWritingTest.setText(StringResources.getString(context, "listWri"));
        listenWritingTest.setTag(15);
        listenWritingTest.setOnClickListener(itemClickListener);

        speedTest.setIcon(IconResources.speedIcon);
        speedTest.setText(StringResources.getString(context, "speTest"));
        speedTest.setTag(16);
        speedTest.setOnClickListener(itemClickListener);

        gapFill.setIcon(IconResources.gapIcon);
        gapFill.setText(StringResources.getString(context, "gapFil"));
        gapFill.setTag(18);
        gapFill.setOnClickListener(itemClickListener);

        findWord.setIcon(IconResources.findIcon);
        findWord.setText(StringResources.getString(context, "findWord"));
        // The later tags skip numbers: no item here is given 19, 21 or 24.
        findWord.setTag(25);
        findWord.setOnClickListener(itemClickListener);

        testResults.setIcon(IconResources.resultsIcon);
        testResults.setText(StringResources.getString(context, "testRes"));
        testResults.setTag(20);
        testResults.setOnClickListener(itemClickListener);

        wordList.setIcon(IconResources.wordListIcon);
        wordList.setText(StringResources.getString(context, "wordList"));
        wordList.setTag(22);
        wordList.setOnClickListener(itemClickListener);

        settings.setIcon(IconResources.settingsIcon);
        settings.setText(StringResources.getString(context, "title_activity_settings"));
        settings.setTag(23);
        settings.setOnClickListener(itemClickListener);


        // 2 dp converted to pixels, used as the same padding for every item.
        int defPadding = DimenUtils.dpToPx(context, 2.0F);

        // The order of the addItem calls is the order on screen; 15 items are always added, and
        // the conditional groups below raise the total to at most 22.
        grid.addItem(dictionaryV, defPadding);
        grid.addItem(translatorV, defPadding);
        grid.addItem(favoritesV, defPadding);

        if (showExtras) {
            grid.addItem(phrasesV, defPadding);
        }

        if (showDetails) {
            grid.addItem(irregularVerbsV, defPadding);
            grid.addItem(phrasalVerbsV, defPadding);
        }

        grid.addItem(flashCardGameV, defPadding);
        grid.addItem(testV, defPadding);
        grid.addItem(dualGameV, defPadding);
        grid.addItem(matchPairsV, defPadding);
        grid.addItem(writingTestV, defPadding);
        grid.addItem(mixedGameV, defPadding);
        grid.addItem(tofV, defPadding);
        grid.addItem(fallGameV, defPadding);

        // The three listening items depend on speech support for the current language; when that
        // is false, their views are built and configured above but never added.
        if (LanguageUtils.isSpeechSupported(language)) {
            grid.addItem(listenTestV, defPadding);
            grid.addItem(listenWritingTestV, defPadding);
            grid.addItem(speedTestV, defPadding);
        }

        // The gap fill item is added only when Dictionary reports availability for this context
        // and language.
        if (Dictionary.isAvailable(context, language)) {
            grid.addItem(gapFillV, defPadding);
        }

        grid.addItem(findWordV, defPadding);
        grid.addItem(testResultsV, defPadding);
        grid.addItem(wordListV, defPadding);
        grid.addItem(settingsV, defPadding);

        // Only the built result is attached; the grid field is kept so that setLanguage can reach
        // the items through grid.get.
        addView(grid.build());
    }

    /**
     * Example: if the saved mode is still 1 and the language string is unchanged, only
     * refreshTheme runs on each item; if the saved mode is now 2, the menu is rebuilt with
     * IconButton items and three columns even though the language is the same.
     */
    public void setLanguage(String language) {

        // Rereads the saved mode on every call, so a mode changed in settings is picked up here.
        int mode = AppSettings.getInt("MainMenuMode", menuMode);

        if (mode != menuMode) {
            this.menuMode = mode;
            // The language is stored before rebuilding because rebuildMenu reads it.
            this.language = language;
            rebuildMenu();
        } else {

            // The stored language must be non-null here, or equals throws; a null argument just
            // compares unequal and triggers a rebuild.
            if (this.language.equals(language)) {
                if (grid != null) {
                    for (int i = 0; i < grid.size(); i++) {
                        // Only items that implement IconLabel are refreshed; anything else
                        // returned by the grid is skipped.
                        if (grid.get(i) instanceof  IconLabel) {
                            ((IconLabel)grid.get(i)).refreshTheme();
                        }
                    }
                }
                // Nothing is rebuilt on this path, so changes made to showExtras or showDetails
                // since the last rebuild stay hidden.
                return;
            }

            this.language = language;
            rebuildMenu();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    /**
     * Receives the clicked item's tag, for example 1 for the dictionary item or 25 for find word.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int buttonTag);
    }

}
