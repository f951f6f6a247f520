/*
 * Shows the dictionary history for one language direction in a panel, with a language switcher in
 * the title, a list of past lookups and an action menu. The menu offers selecting, deleting,
 * switching direction and searching. Changing the direction reloads the list from HistoryDatabase
 * for the new source language, and a deletion reloads it the same way. Selection mode and the
 * search bar each change which menu items and symbols appear, and setSelectionMode rebuilds the
 * menu from scratch so that it reflects both states. Tapping an entry outside selection mode looks
 * the word up, shows the result in a popup and stores a meaning for entries saved without one.
 */
package app.favorites;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;
import com.bratenix.dictionarylibrary.Controls.TranslatorView;

import app.search2.Dictionary;
import app.search2.LookupResult;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import symbols.Symbol;
import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.MessageDialog;
import languages.Language;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;
import searchbar.SearchBar;
import panels.BasePanel;

public class HistoryView extends BasePanel {

    private final HistoryDatabase historyDb;
    private TranslatorView definitionPopup;
    private SearchBar searchBar;
    private final HistoryListView historyList;
    private final LanguageSwitcher languageSelector;
    /**
     * Follows the list's choice mode; only setSelectionMode changes it, which keeps the list, the
     * adapter and the menu in step.
     */
    private boolean selectionMode = false;

    public HistoryView(Activity activity, Language fromLanguage, Language toLanguage) {
        super(activity, false, true);

        this.setPanelColor(ColorUtils.adjustBrightness(AppSettings.getThemeColor(),-0.05f));

        // init history database
        historyDb = HistoryDatabase.getInstance(context);

        // create language switcher
        RelativeLayout.LayoutParams languageSwitcherLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        languageSwitcherLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        languageSelector = new LanguageSwitcher(context);
        languageSelector.setLayoutParams(languageSwitcherLayoutParams);
        this.getTitleLayout().addView(languageSelector);

        // init history item list
        RelativeLayout.LayoutParams lvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        historyList = new HistoryListView(context);
        historyList.setLayoutParams(lvLayoutParams);
        historyList.setFocusable(true);
        this.getContentLayout().addView(historyList);

        // init menu
        getActionMenu().setVisibleItemCount(5);

        getActionMenu().addItem(Symbol.ListBullet, StringResources.getString(context, "selection"), "selection");
        getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
        getActionMenu().addItem(Symbol.Search, StringResources.getString(context, "search"), "search");
        // One listener serves both menus by tag; the delete and selectAll tags exist only while
        // setSelectionMode has built the selection menu.
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem item, String tag) {

                switch (tag) {
                    case "selection":
                        toggleSelection();
                        break;

                    case "delete":
                        confirmDelete();
                        break;

                    case "changeDirection":
                        languageSelector.swapLanguages();
                        break;

                    case "selectAll":
                        // Checks every position the adapter holds, not only the rows currently on
                        // screen.
                        for(int i=0; i<historyList.getCount(); i++)
                            historyList.setItemChecked(i, true);

                        updateDeleteState(historyList.getChildCount());
                        break;

                    case "search":
                        toggleSearch();
                        break;
                }
            }
        });

        // add item clicked listener
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list updates the row's check state before this listener runs, so the count
                // read here already includes the tap.
                if(selectionMode)
                    updateDeleteState(historyList.getCheckedItemCount());
                else {
                    hideKeyboard();
                    // The position is resolved through the list's current adapter.
                    HistoryItem item = (HistoryItem) historyList.getAdapter().getItem(position);
                    showDefinition(item);
                }
            }
        });

        // init language selector
        languageSelector.setDirectionChangedListener(new LanguageSwitcher.DirectionListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                // Selection is dropped first because the checked positions belong to the list
                // being replaced.
                setSelectionMode(false);
                // Items are loaded by the switcher's current source code, and the two locales go
                // to the new adapter.
                historyList.setItems(historyDb.findItems(languageSelector.getFromLanguage().getCode()),
                        from.getLocale(), to.getLocale());
            }
        });

        languageSelector.setLanguages(fromLanguage, toLanguage);
    }

    private void confirmDelete() {

        MessageDialog msgDlg = new MessageDialog(context);
        msgDlg.setMessageText(StringResources.getString(context, "favsClearMessage"));
        msgDlg.setTitleText(StringResources.getString(context, "areYouSure"));
        msgDlg.setPositiveButtonText(StringResources.getString(context, "yes"));
        msgDlg.setNegativeButtonText(StringResources.getString(context, "no"));
        msgDlg.setConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(MessageDialog sender, MessageDialog.ConfirmResult result) {
                if (result == MessageDialog.ConfirmResult.OK) {
                    // Deletes the checked rows by id, then reloads from the table so the list no
                    // longer shows them, and finally leaves selection mode.
                    historyDb.deleteItems(historyList.getCheckedItems());
                    historyList.setItems(historyDb.findItems(languageSelector.getFromLanguage().getCode()),
                            languageSelector.getFromLanguage().getLocale(), languageSelector.getToLanguage().getLocale());
                    setSelectionMode(false);
                }
            }
        });
        msgDlg.show(getContentLayout());
    }

    private void toggleSearch() {

        // The search bar and its listeners are created once, on first use, and reused on later
        // toggles.
        if (searchBar == null) {
            searchBar = new SearchBar(context);
            searchBar.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onTextChanged(SearchBar search, String newText) {
                    historyList.filterItems(newText);
                    // Filtering changes which entry sits at each position, so earlier checks are
                    // cleared rather than left on other entries.
                    historyList.clearChoices();
                }
            });

            searchBar.setVisibilityChangedListener(new DialogCallback() {
                @Override
                public void onVisibilityChanged(DialogBase sender, boolean shown) {

                    if (shown) {
                        MenuItem item = getActionMenu().findItem("search");
                        if(item!=null)
                            item.setSymbol(Symbol.Cancel);

                        showKeyboard(searchBar.getInputField());
                    } else {
                        MenuItem item = getActionMenu().findItem("search");
                        if(item!=null)
                            item.setSymbol(Symbol.Search);

                        // Hiding the bar restores the full list and puts the search symbol back.
                        historyList.clearFilter();
                        hideKeyboard();
                    }
                }
            });
        }

        if (searchBar.isShowing())
            searchBar.hide();
        else
            searchBar.show(getTitleLayout());
    }

    private void updateDeleteState(int selectionCount) {

        // The null check covers a menu without a delete item, as built outside selection mode.
        MenuItem item = getActionMenu().findItem("delete");

        if (item != null)
            item.setEnabled(selectionCount != 0);
    }

    private void toggleSelection() {
        setSelectionMode(!selectionMode);
    }

    private void setSelectionMode(boolean selectionMode) {
        // Returning when the mode is unchanged keeps the current checks and menu.
        if(this.selectionMode == selectionMode)
            return;

        this.selectionMode = selectionMode;

        WordListAdapter adapter = (WordListAdapter)historyList.getAdapter();

        if(adapter != null)
            adapter.setSelectionMode(selectionMode);

        // Checks are cleared on every switch, so none carry into the new mode.
        historyList.clearChoices();

        if (selectionMode) {
            historyList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            getActionMenu().clearItems();
            getActionMenu().addItem(Symbol.TrashBold, StringResources.getString(context, "delete"), "delete");
            getActionMenu().addItem(Symbol.CheckBoxChecked, StringResources.getString(context, "selectAll"), "selectAll");
            getActionMenu().addItem(Symbol.MenuBold, StringResources.getString(context, "selection"), "selection");
            getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
            // The search item keeps the cancel symbol while the bar is open, so rebuilding the
            // menu does not lose that state.
            getActionMenu().addItem(searchBar!=null&&searchBar.isShowing()?Symbol.Cancel:Symbol.Search, StringResources.getString(context, "search"), "search");
            // Delete starts disabled because nothing is checked yet; row taps enable it through
            // updateDeleteState.
            getActionMenu().findItem("delete").setEnabled(false);
        } else {
            historyList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            getActionMenu().clearItems();
            getActionMenu().addItem(Symbol.ListBullet, StringResources.getString(context, "selection"), "selection");
            getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
            getActionMenu().addItem(searchBar!=null&&searchBar.isShowing()?Symbol.Cancel:Symbol.Search, StringResources.getString(context, "search"), "search");
        }
    }

    private void showDefinition(HistoryItem item) {
        if (item == null)
            return;

        // The popup is created on first use and reused afterwards.
        if(definitionPopup == null)
            definitionPopup = new TranslatorView(activity);

        LookupResult result = Dictionary.lookup(
                context, item.getWord(), Language.fromCode(item.getFromLanguage()), Language.fromCode(item.getToLanguage()));

        // The fallback lookup runs only when the main lookup finds nothing; if both find nothing,
        // no popup is shown.
        if(result == null) {
            result = Dictionary.lookupFallback(
                    context, item.getWord(), Language.fromCode(item.getFromLanguage()), Language.fromCode(item.getToLanguage()));
        }

        if(result != null) {
            result.loadDetails();
            definitionPopup.updateResult(result);
            definitionPopup.show(getContentLayout());
        }

        // store the best meaning for entries saved without one
        if(item.getMeaning()==null && result!=null) {
            // updateItem rewrites the row matched by the item's rowId. An entry stored with an
            // empty meaning, as bestMeaning gives for a lookup with no meanings, is not null, so
            // this branch skips it.
            item.setMeaning(HistoryItem.bestMeaning(result));
            historyDb.updateItem(item);
        }
    }
}
