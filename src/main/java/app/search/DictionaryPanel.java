/*
 * Builds the dictionary screen: a language switcher in the title, a results list in the body, and
 * an action menu with search and swap-direction items. Each direction change loads the entries for
 * the source language in a background task, hands them to the results list and reapplies any open
 * search text. The busy flag is raised by the background work and lowered in the result handler;
 * while it is set, menu actions and further direction changes do nothing. Taps, long presses and
 * star clicks from every entry card arrive through EntryView's static listener, which this panel
 * installs.
 */
package app.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.favorites.FavoritesDb;
import app.favorites.HistoryItem;
import app.search2.Dictionary;
import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;
import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.ToastUtils;
import symbols.Symbol;
import languages.Language;
import languages.LanguageUtils;
import panels.BasePanel;
import searchbar.SearchBar;
import tasks.BackgroundTask;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

public class DictionaryPanel extends BasePanel {

    private final SearchResultsView resultsView;
    private final LanguageSwitcher languageBar;
    private SearchBar searchBar;
    /**
     * True from the start of a background load until its result is handled; both the menu listener
     * and the direction listener check it.
     */
    private boolean busy = false;

    public DictionaryPanel(Activity activity, Language fromLanguage, Language toLanguage) {
        super(activity, false, false);
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languageBar = new LanguageSwitcher(context);
        languageBar.setLayoutParams(titleParams);
        getTitleLayout().addView(languageBar);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        resultsView = new SearchResultsView(context);
        resultsView.setLayoutParams(layoutParams);
        getContentLayout().addView(resultsView);

        getActionMenu().addItem(Symbol.Search, StringResources.getString(context, "search"), "search");
        getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem selectedItem, String key) {
                if (busy) {
                    return;
                }
                if (key.equals("search")) {
                    toggleSearch();
                } else if (key.equals("changeDirection")) {
                    languageBar.swapLanguages();
                }
            }
        });

        languageBar.setDirectionChangedListener(new LanguageSwitcher.DirectionListener() {
            @Override
            public void onDirectionChanged(final Language from, final Language to) {
                if (busy) {
                    return;
                }
                new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>() {
                    @Override
                    public Object call() {
                        // Set on the worker thread, inside the work itself, before the entries are
                        // read.
                        busy = true;
                        return loadEntries(from);
                    }
                }, new BackgroundTask.ResultHandler<Object>() {
                    @Override
                    public void onResult(Object result) {
                        if (result != null) {
                            // setEntries installs a new adapter that shows every entry, so an
                            // open, non-empty search is run again to keep the list filtered.
                            resultsView.setEntries((ArrayList<DictionaryEntry>) result, from.getLocale(), to.getLocale());
                            if (searchBar != null && searchBar.isShowing()) {
                                if (!searchBar.getText().isEmpty()) {
                                    resultsView.search(searchBar.getText());
                                }
                            }
                        }
                        // Cleared even when the result is null, so the panel accepts input again
                        // either way.
                        busy = false;
                    }
                });
            }
        });

        // Runs after the direction listener is registered, so any direction change this raises
        // reaches that listener.
        languageBar.setLanguages(fromLanguage, toLanguage);

        // The listener is static in EntryView, so it serves every card, and the listener of the
        // most recently built panel replaces any earlier one.
        EntryView.setListener(new EntryView.EntryListener() {
            @Override
            public void onEntryClicked(DictionaryEntry entry) {
                // A favorite is keyed by source-language code and entry title; an entry already
                // saved is skipped with no toast. Only the first translation is stored as its
                // meaning.
                if (!FavoritesDb.containsFavorite(context, languageBar.getFromLanguage().getCode(), entry.getTitle())) {
                    HistoryItem item = new HistoryItem();
                    item.setFromLanguage(Language.toCode(languageBar.getFromLanguage()));
                    item.setToLanguage(Language.toCode(languageBar.getToLanguage()));
                    item.setWord(entry.getTitle());
                    item.setMeaning(entry.getTranslations()[0]);
                    FavoritesDb.addFavorite(context, item);
                    ToastUtils.showToast(getContentLayout(), StringResources.getString(context, "addedFavs") + ": " + entry.getTitle(), Symbol.Star);
                }
            }

            @Override
            public void onTextAction(String text, int action, boolean inFromLanguage) {
                // Action 1 is EntryView's long press and copies the text; any other action, a tap,
                // speaks it.
                if (action == 1) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", text);
                    // The toast shows only when a clipboard service was obtained.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + text, Symbol.Copy);
                    }
                } else {
                    // inFromLanguage is true only for the tagged title text, so titles are spoken
                    // in the source locale and translations in the target locale.
                    LanguageUtils.speak(getContentLayout(), text, inFromLanguage ? languageBar.getFromLanguage().getLocale() : languageBar.getToLanguage().getLocale());
                }
            }
        });
    }

    /** The entries listed for the source language, read off the UI thread: here the phrases. */
    protected ArrayList<DictionaryEntry> loadEntries(Language from) {
        // Runs inside the background work while busy is already true.
        return Dictionary.loadEntries(context, from.getCode());
    }

    /**
     * Driven by the search bar's visibility callback, so searchBar is always set when this runs.
     * Hiding the bar restores the full list and the search icon.
     */
    private void setSearchMode(boolean value) {
        if (value) {
            getActionMenu().findItem("search").setSymbol(Symbol.Cancel);
            showKeyboard(searchBar.getInputField());
        } else {
            getActionMenu().findItem("search").setSymbol(Symbol.Search);
            resultsView.reset();
            hideKeyboard();
        }
    }

    private void toggleSearch() {
        // The bar and its two listeners are built once, on the first toggle, and reused
        // afterwards.
        if (searchBar == null) {
            searchBar = new SearchBar(context);
            searchBar.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onTextChanged(SearchBar sender, String text) {
                    // Each text change refilters the current adapter immediately.
                    resultsView.search(text);
                }
            });
            searchBar.setVisibilityChangedListener(new DialogCallback() {
                @Override
                public void onVisibilityChanged(DialogBase sender, boolean shown) {
                    setSearchMode(shown);
                }
            });
        }

        if (searchBar.isShowing()) {
            searchBar.hide();
        } else {
            searchBar.show(getTitleLayout());
        }
    }
}
