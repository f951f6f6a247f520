/*
 * Panel that lists saved translation history with search and multi-select deletion. The
 * constructor loads every stored translation from the shared HistoryDatabase into a HistoryList,
 * and one menu listener dispatches by item name. In normal mode tapping a row opens the detail
 * popup; in selection mode the list switches to multiple choice, the adapter shows checkboxes, and
 * the menu is rebuilt with delete and select-all, where a confirmed delete removes the selected
 * rows and reloads the list from the database. The search bar is created on first use; its text
 * filters the list and closing it resets the filter.
 */
package app.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.translate.Translation;

import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.MessageDialog;
import symbols.Symbol;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import panels.BasePanel;
import searchbar.SearchBar;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

public class HistoryView extends BasePanel {
    private final HistoryList historyList;
    private boolean selectionMode = false;
    private SearchBar searchBar;

    /**
     * Geçmiş veritabanı
     */
    private final HistoryDatabase historyDatabase;

    /**
     * Detay popup
     */
    private final HistoryDetailPopup detailPopup;

    public HistoryView(Activity activity) {
        super(activity, false, true);

        // Panel is 5% darker than the theme colour.
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getThemeColor(), -.05f));

        historyDatabase = HistoryDatabase.getInstance(context);
        this.detailPopup = new HistoryDetailPopup(activity);

        //-------------------------------------------------------------------------------------
        // Liste aracını ve görüntüleyiciyi yapılandırıyoruz.
        //-------------------------------------------------------------------------------------
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Liste aracı nesnesini oluşturuyoruz.
        historyList = new HistoryList(context);
        historyList.setLayoutParams(params);
        historyList.setFocusable(true);
        getContentLayout().addView(historyList);

        //-------------------------------------------------------------------------------------
        // Menü düğmelerini yapılandırıyoruz.
        //-------------------------------------------------------------------------------------
        getActionMenu().setVisibleItemCount(4);
        // This starting menu must match the one rebuilt when selection mode is left.
        getActionMenu().addItem(Symbol.ListBullet, StringResources.getString(context, "selection"), "selection");
        getActionMenu().addItem(Symbol.Search, StringResources.getString(context, "search"), "search");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem menuItem, String name) {
                // Names are the ids given to addItem here and in setSelectionMode.
                switch (name) {
                    case "delete":
                        confirmClearHistory();
                        break;
                    case "selection":
                        toggleSelectionMode();
                        break;
                    case "selectAll":
                        // Checks every row by position, including rows not currently on screen.
                        for (int i = 0; i < historyList.getCount(); i++) {
                            historyList.setItemChecked(i, true);
                        }
                        updateDeleteButton(historyList.getChildCount());
                        break;
                    case "search":
                        toggleSearch();
                        break;
                }
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView updates its checked state before calling this listener, so the
                // count already includes the tapped row.
                if (selectionMode)
                    updateDeleteButton(historyList.getCheckedItemCount());
                else {
                    hideKeyboard();

                    // Reads through the adapter so positions map to the filtered rows when a
                    // search is active.
                    detailPopup.setTranslation((Translation) historyList.getAdapter().getItem(position));
                    detailPopup.show(getContentLayout());
                }
            }
        });

        historyList.setHistories(historyDatabase.getHistories());
    }

    private void confirmClearHistory() {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessageText(StringResources.getString(context, "favsClearMessage"));
        messageDialog.setTitleText(StringResources.getString(context, "areYouSure"));
        messageDialog.setPositiveButtonText(StringResources.getString(context, "yes"));
        messageDialog.setNegativeButtonText(StringResources.getString(context, "no"));

        messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(MessageDialog dialog, MessageDialog.ConfirmResult result) {
                if (result == MessageDialog.ConfirmResult.OK) {
                    // The list is reloaded from the database so it shows exactly the rows that
                    // remain after deletion.
                    historyDatabase.deleteHistories(historyList.getSelectedItems());
                    historyList.setHistories(historyDatabase.getHistories());

                    // Leaving selection mode also hides checkboxes and restores the normal menu.
                    setSelectionMode(false);
                }
            }
        });

        messageDialog.show(getContentLayout());
    }

    private void toggleSearch() {

        if (searchBar == null) {
            searchBar = new SearchBar(context);
            searchBar.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onTextChanged(SearchBar searchBar, String query) {
                    historyList.filter(query);
                    // Positions shift after filtering, so old checks would land on different rows;
                    // they are cleared instead.
                    historyList.clearChoices();
                }
            });

            searchBar.setVisibilityChangedListener(new DialogCallback() {
                @Override
                public void onVisibilityChanged(DialogBase dialogBase, boolean shown) {
                    if (shown) {
                        MenuItem item = getActionMenu().findItem("search");
                        if (item != null)
                            item.setSymbol(Symbol.Cancel);

                        // Reapplies the bar's text, since hiding the bar reset the filter.
                        historyList.filter(searchBar.getText());
                    } else {
                        MenuItem item = getActionMenu().findItem("search");
                        if (item != null)
                            item.setSymbol(Symbol.Search);

                        // Closing the bar clears the filter and hides the keyboard.
                        historyList.resetFilter();
                        hideKeyboard();
                    }
                }
            });
        }

        // The same menu item both opens and closes the bar.
        if (searchBar.isShowing())
            searchBar.hide();
        else
            searchBar.show(getTitleLayout());
    }

    private void updateDeleteButton(int checkedItemCount) {
        MenuItem menuItem = getActionMenu().findItem("delete");
        if (menuItem != null)
            menuItem.setEnabled(checkedItemCount != 0);
    }

    private void toggleSelectionMode() {
        setSelectionMode(!selectionMode);
    }

    private void setSelectionMode(boolean selectionMode) {
        // Does nothing when the mode is unchanged, so the menu is not rebuilt needlessly.
        if (this.selectionMode == selectionMode)
            return;

        this.selectionMode = selectionMode;

        // The list may have no adapter yet; checkbox visibility is then left alone.
        if (historyList.getAdapter() != null) {
            ((HistoryAdapter) historyList.getAdapter()).setCheckboxesVisible(this.selectionMode);
        }
        // Checks are cleared on entry and exit so no stale selection carries over.
        historyList.clearChoices();

        if (selectionMode) {
            historyList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

            getActionMenu().clearItems();
            getActionMenu().addItem(Symbol.TrashBold, StringResources.getString(context, "delete"), "delete");
            getActionMenu().addItem(Symbol.CheckBoxChecked, StringResources.getString(context, "selectAll"), "selectAll");
            getActionMenu().addItem(Symbol.MenuBold, StringResources.getString(context, "selection"), "selection");
            // Keeps the Cancel symbol while the bar is open so the item matches the bar's state.
            getActionMenu().addItem(searchBar != null && searchBar.isShowing() ? Symbol.Cancel : Symbol.Search, StringResources.getString(context, "search"), "search");

            // Delete starts disabled and is enabled by updateDeleteButton once a row is checked.
            getActionMenu().findItem("delete").setEnabled(false);
        } else {
            historyList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

            getActionMenu().clearItems();
            getActionMenu().addItem(Symbol.ListBullet, StringResources.getString(context, "selection"), "selection");
            getActionMenu().addItem(searchBar != null && searchBar.isShowing() ? Symbol.Cancel : Symbol.Search, StringResources.getString(context, "search"), "search");
        }
    }
}
