/*
 * Builds the word browsing screen. The title bar holds a search bar, a search toggle and a button
 * that cycles through the word lists known to WordListManager. Below it, two tabs for unmemorized
 * and memorized words sit above the word list, and an add button goes in the action area. Two
 * pieces of state drive every reload: the list button's tag, an index into WordListManager's
 * lists, and the list view's selected mode, 0 or 1, which is compared with the tabs' tags. Each
 * reload queries TrainingDatabase by list id and memorized flag and hands the result to the list
 * view. It then updates a tab count and calls refreshTabs, which re-highlights the tabs and
 * reapplies any search text.
 */
package app.dict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import symbols.IconButton;
import symbols.IconButton2;
import symbols.Symbol;
import symbols.SymbolFonts;
import dialogs.MessageDialog;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;
import searchbar.SearchBar;
import panels.BasePanel;

public class WordsScreen extends BasePanel {

    private final TrainingDatabase database;
    private final WordListView wordListView;
    private final SearchBar searchBar;
    /**
     * Its tag holds the index of the chosen list and is read back with Integer.parseInt on its
     * string form.
     */
    private final IconButton2 listTabButton;
    /**
     * Holds exactly the two FilterTab children added in the constructor; the list button handler
     * casts its first two children directly.
     */
    private final LinearLayout tabsLayout;

    public WordsScreen(Activity activity){
        super(activity, false, false);
        // Panel background is the app background darkened by 0.05.
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), - .05f));
        getHeaderLayout().setVisibility(View.GONE);
        // Keeps the soft keyboard hidden when the screen opens; the window can be null, hence the
        // check.
        if (this.activity.getWindow() != null)
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        database = TrainingDatabase.getInstance(context);

        // top
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Weight sum 1 with the search area at weight 1 lets the search area fill the row beside
        // the search button.
        topLayout.setWeightSum(1.f);
        getTitleLayout().addView(topLayout);

        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchLayoutParams.weight = 1;

        final RelativeLayout searchLayout = new RelativeLayout(context);

        searchLayout.setLayoutParams(searchLayoutParams);
        topLayout.addView(searchLayout);

        searchBar = new SearchBar(context);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onTextChanged(SearchBar sender, String searchText) {
                // wordListView is read when the callback runs, not when it is created, so
                // assigning the field later in the constructor is enough.
                wordListView.filter(searchText);
                // hidden phrase that turns ads off
                if (("Rica etsem reklamları kapatır mısın? BAŞKAN!").equals(searchText)) {
                    AppSettings.setAdsDisabled(true);
                    MessageDialog.showMessage(getRootLayout(), "Tabi ki", "Seni mi kıracağım?");
                }
            }
        });

        IconButton searchButton = new IconButton(context);
        searchButton.setSymbol(Symbol.Search);
        searchButton.setSize(utils.DimenUtils.dpToPx(context, 45));
        searchButton.setForeground(Color.WHITE);
        searchButton.setBackground(Color.TRANSPARENT);
        searchButton.setPressedForeground(Color.WHITE);
        searchButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding also dismisses the keyboard; showing places the bar in the search area
                // and reapplies its current text so the list matches it.
                if(searchBar.isShowing()){
                    searchBar.hide();
                    hideKeyboard();
                } else {
                    searchBar.show(searchLayout);
                    wordListView.filter(searchBar.getText());
                }
            }
        });
        topLayout.addView(searchButton);

        // sublist button
        RelativeLayout.LayoutParams listButtonLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listButtonLayoutParams.setMargins(utils.DimenUtils.dpToPx(context, 5), 0, utils.DimenUtils.dpToPx(context, 5), 0);
        listTabButton = new IconButton2(context);
        listTabButton.setLayoutParams(listButtonLayoutParams);
        listTabButton.setMinimumHeight(utils.DimenUtils.dpToPx(context, 45));
        listTabButton.setText(WordListManager.getInstance().getLists().get(0).getName());
        // Starts at index 0, the same list whose words the constructor loads at the end.
        listTabButton.setTag(0);
        listTabButton.setSymbol(Symbol.List);
        listTabButton.setBackColor(Color.WHITE);
        listTabButton.setFontColor(AppSettings.getThemeColor());
        searchLayout.addView(listTabButton);
        listTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no sublist
                if (WordListManager.getInstance().getLists().size()==1) {
                    // With only one list there is nothing to cycle to, so the user is offered to
                    // add words instead.
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.setPositiveButtonText(StringResources.getString(context, "yes"));
                    dialog.setNegativeButtonText(StringResources.getString(context, "no"));
                    dialog.setMessageText(StringResources.getString(context, "addDBListMessage"));
                    dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(MessageDialog sender, MessageDialog.ConfirmResult result) {
                            if (result==MessageDialog.ConfirmResult.OK){
                                // Reuses the add button's handler; listTabButton is passed only as
                                // the clicked view, which that handler ignores.
                                addClickListener.onClick(listTabButton);
                            }
                        }
                    });
                    dialog.show(getContentLayout());

                    // Runs right after show and does not read the dialog's answer. If the tag
                    // already points at list 0, nothing else changes, including the tab counts
                    // below; otherwise the view returns to list 0 in mode 0.
                    if (Integer.parseInt(listTabButton.getTag().toString())==0)
                        return;
                    listTabButton.setText(WordListManager.getInstance().getLists().get(0).getName());
                    listTabButton.setTag(0);
                    wordListView.setWords(database.listByCorrectAndMemorized(0, false), 0);

                }
                else {
                    // Cycles forward and wraps: with three lists, tag 2 becomes 3, which is out of
                    // range, so it becomes 0.
                    int nextTagId = Integer.parseInt(listTabButton.getTag().toString()) + 1;
                    if (nextTagId>=WordListManager.getInstance().getLists().size()){
                        nextTagId = 0;
                    }
                    listTabButton.setTag(nextTagId);
                    WordListManager.WordList list = WordListManager.getInstance().getLists().get(nextTagId);
                    // A null entry falls back to the default name and list id 0.
                    listTabButton.setText(list!=null ? list.getName() : WordListManager.DEFAULT_LIST_NAME);
                    // Switching lists always lands on mode 0, unmemorized words, whichever tab was
                    // selected before.
                    wordListView.setWords(database.listByCorrectAndMemorized(list!=null ? list.getId() : 0, false), 0);
                }

                ((FilterTab) tabsLayout.getChildAt(0)).setCount(wordListView.getWordCount());
                ((FilterTab) tabsLayout.getChildAt(1)).setCount(0);
                // Tab 0 has just received the new count, and tab 1 shows 0 because only mode 0
                // words were loaded. This call then moves the highlight to tab 0 and reapplies any
                // search text.
                refreshTabs();
            }
        });
        // sublist button end

        // body
        RelativeLayout.LayoutParams rootLayoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);
        getContentLayout().addView(rootLayout);

        LinearLayout.LayoutParams filterLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabsLayout.setLayoutParams(filterLayoutParams);
        // Weight sum 2 with each tab at weight 1 and width 0 splits the row into two equal halves.
        tabsLayout.setWeightSum(2);
        rootLayout.addView(tabsLayout);

        // Tags 0 and 1 are the mode values compared with the list view's selected mode and used to
        // pick the memorized flag.
        FilterTab tab0 = createTab(Symbol.HeartEmpty, "Unmemorized", 0);
        FilterTab tab1 = createTab(Symbol.Heart, "Memorized", 1);
        // tabClickListener and addClickListener are field initializers, which Java runs before
        // this constructor body, so both are already set here.
        tab0.setOnClickListener(tabClickListener);
        tab1.setOnClickListener(tabClickListener);
        tabsLayout.addView(tab0);
        tabsLayout.addView(tab1);

        LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.weight = 1;
        // Weight 1 with match-parent height gives the list all the height left under the tabs.
        wordListView = new WordListView(context);
        wordListView.setLayoutParams(listLayoutParams);
        rootLayout.addView(wordListView);
        // end body

        // footer
        IconButton addButton = new IconButton(context);
        addButton.setSymbol(Symbol.Plus);
        addButton.setSize(utils.DimenUtils.dpToPx(context, 45));
        addButton.setForeground(Color.WHITE);
        addButton.setBackground(Color.TRANSPARENT);
        addButton.setPressedForeground(Color.WHITE);
        addButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        addButton.setOnClickListener(addClickListener);
        getActionLayout().addView(addButton);

        // start
        wordListView.setWords(database.listByCorrectAndMemorized(0, false), 0);
        // Only tab 0 gets a count at start; tab 1's count stays blank until that tab is opened.
        tab0.setCount(wordListView.getWordCount());
        // Marks tab 0 selected, since setWords has just set mode 0.
        refreshTabs();
    }

    private FilterTab createTab(Symbol symbol, String text, int tag){
        LinearLayout.LayoutParams tabLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayoutLP.weight = 1;
        // Width 0 makes the width come from the weights alone.
        tabLayoutLP.width = 0;
        FilterTab tab = new FilterTab(context);
        tab.setTitle(text);
        tab.setTag(tag);
        tab.setIcon(symbol);
        tab.setLayoutParams(tabLayoutLP);
        return tab;
    }

    private void refreshTabs() {
        // Only the tab whose tag equals the list view's mode is highlighted; while the mode is
        // still -1, no tab matches.
        for (int i=0; i<tabsLayout.getChildCount(); i++) {
            if (tabsLayout.getChildAt(i) instanceof FilterTab) {
                ((FilterTab) tabsLayout.getChildAt(i)).setTabSelected(
                        (Integer) tabsLayout.getChildAt(i).getTag() == wordListView.getSelectedMode());
            }
        }

        // Each setWords installs a new adapter with the full word set, so a non-empty search has
        // to be applied again to keep the list filtered.
        if (!searchBar.getText().isEmpty())
            wordListView.filter(searchBar.getText());
    }


    /**
     * Tab with an icon drawn in the symbol font, a title and a dimmed count in parentheses, laid
     * out in one horizontal row with 5 dp vertical margins.
     */
    private class FilterTab extends RelativeLayout {

        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView countView;

        public FilterTab(Context context) {
            super(context);
            setClickable(true);
            // Starts in the selected colors; refreshTabs sets the real state after the tabs are
            // added.
            setBackgroundColor(AppSettings.getThemeColor());
            int dp5 = utils.DimenUtils.dpToPx(context, 5);

            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,dp5, 0, dp5);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(layoutParams);
            addView(layout);

            LinearLayout.LayoutParams titleViewLayoutParams= new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewLayoutParams.setMargins(dp5, 0, dp5, 0);
            titleViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            titleView = new TextView(context);
            // setIcon writes a Symbol's text into this view, shown in the symbol typeface.
            titleView.setTypeface(SymbolFonts.getTypeface(context));
            titleView.setTextSize(19);
            titleView.setTextColor(Color.WHITE);
            titleView.setLayoutParams(titleViewLayoutParams);
            layout.addView(titleView);

            LinearLayout.LayoutParams subtitleViewLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subtitleViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            subtitleView = new TextView(context);
            subtitleView.setTextSize(16);
            subtitleView.setTextColor(Color.WHITE);
            subtitleView.setSingleLine(true);
            subtitleView.setLayoutParams(subtitleViewLayoutParams);
            layout.addView(subtitleView);

            countView = new TextView(context);
            countView.setTextSize(11);
            countView.setTextColor(Color.argb(150, 230, 230, 230));
            countView.setSingleLine(true);
            countView.setLayoutParams(subtitleViewLayoutParams);
            layout.addView(countView);
        }

        /**
         * Example: 42 is displayed as "(42)".
         */
        void setCount(int count) {
            countView.setText("("+count+")");
        }

        void setTabSelected(boolean isSelected) {
            if (isSelected) {
                setBackgroundColor(AppSettings.getThemeColor());
                titleView.setTextColor(Color.WHITE);
                subtitleView.setTextColor(Color.WHITE);
            } else {
                // Unselected tabs use the theme color darkened by 0.2 and dimmed gray text.
                setBackgroundColor(ColorUtils.adjustBrightness(AppSettings.getThemeColor(), -0.2f));
                titleView.setTextColor(Color.argb(150,230,230,230));
                subtitleView.setTextColor(Color.argb(150, 230, 230, 230));
            }
        }

        void setIcon(Symbol symbol) {
            titleView.setText(symbol.text);
        }

        void setTitle(String text) {
            subtitleView.setText(text);
        }
    }

    /**
     * Reloads the words for the clicked tab's mode in the current list; a click on the tab that is
     * already selected does nothing.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((Integer)v.getTag()==wordListView.getSelectedMode())
                return;

            WordListManager.WordList list = null;
            int tagId = Integer.parseInt(listTabButton.getTag().toString());
            // A tag outside the current range of lists leaves list null, e.g. tag 2 after the
            // lists shrink to two entries.
            if (tagId>=0 && tagId < WordListManager.getInstance().getLists().size()){
                list = WordListManager.getInstance().getLists().get(tagId);
            }

            // In that case the button is reset to the first list's name, while the query below
            // uses id 0.
            if (list==null){
                listTabButton.setTag(0);
                listTabButton.setText(WordListManager.getInstance().getLists().get(0).getName());
            }

            // Tag 0 loads unmemorized words (flag false) and tag 1 memorized ones (flag true); the
            // tag is also passed on as the mode.
            switch((Integer)v.getTag()){
            case 0:
                wordListView.setWords(database.listByCorrectAndMemorized(list!=null ? list.getId() : 0, false), (Integer)v.getTag());
                break;
            case 1:
                wordListView.setWords(database.listByCorrectAndMemorized(list!=null ? list.getId() : 0, true), (Integer)v.getTag());
                break;
            }
            ((FilterTab)v).setCount(wordListView.getWordCount());
            // Only the clicked tab's count was refreshed above; the other tab keeps its last
            // value.
            refreshTabs();
        }
    };

    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a new instance of the hosting activity's own class with a pageId extra of 21;
            // what that page shows is decided by the activity.
            Intent intent = new Intent(context, activity.getClass());
            intent.putExtra("pageId", 21);
            activity.startActivity(intent);
        }
    };
}
