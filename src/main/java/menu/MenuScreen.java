/*
 * Builds the irregular verbs page on top of BasePanel: a ListView fed by an ArrayAdapter of verbs,
 * a search item in the page menu and a static verb action listener. The menu item calls
 * toggleSearch. That method builds the SearchBar once and then shows or hides it over the title
 * area. Each text change goes to filter, which refills the adapter from PhrasePart.getAll. The
 * adapter's list is the only state filtering changes, and hiding the bar resets it to every verb.
 */
package menu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.ToastUtils;
import grammar.IrregularVerbView;
import grammar.PhrasePart;
import languages.LanguageUtils;
import panels.BasePanel;
import searchbar.SearchBar;
import symbols.Symbol;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

/**
 * The irregular verbs page: every English irregular verb of assets/Database/verbs.mer, one
 * IrregularVerbView each. Tapping a form speaks it, a long press copies it; the search bar
 * filters the list by form or meaning.
 */
public class MenuScreen extends BasePanel {

    /**
     * Holds the verbs listed right now; filter empties and refills it, and the ListView redraws
     * from it.
     */
    private final ArrayAdapter<PhrasePart> adapter;
    private SearchBar searchBar;

    public MenuScreen(Activity activity) {
        super(activity, false, true);
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
        addTitle(StringResources.getString(context, "title_activity_irregular_verbs"));

        // The copy gives the adapter its own list for clear and add in filter to change, leaving
        // the list from getAll untouched so filter can read the full set again. Resource id 0 is
        // passed because getView is overridden and never inflates a layout.
        adapter = new ArrayAdapter<PhrasePart>(context, 0, new ArrayList<>(PhrasePart.getAll(context))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused: every row request builds a new IrregularVerbView for
                // the verb at that position.
                return new IrregularVerbView(getContext(), getItem(position));
            }
        };
        ListView listView = new ListView(context);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        getContentLayout().addView(listView);

        // The key "search" is the one the visibility listener later looks up to swap this item's
        // symbol.
        getActionMenu().addItem(Symbol.Search, StringResources.getString(context, "search"), "search");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem selectedItem, String key) {
                // The menu holds only this item, so the key is not checked and any selection
                // toggles the bar.
                toggleSearch();
            }
        });

        // The listener is static, so the page built last handles the verb views. Action 0 speaks
        // the form, any other value copies it.
        IrregularVerbView.setOnIrregularVerbViewAction(new IrregularVerbView.VerbActionListener() {
            @Override
            public void onAction(String word, int actionType) {
                if (actionType == 0) {
                    // Speech always uses an English locale.
                    LanguageUtils.speak(getContentLayout(), word, new Locale("en"));
                } else {
                    ClipboardManager clipboard = (ClipboardManager) MenuScreen.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // When the clipboard service is unavailable nothing is copied and no toast is
                    // shown.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("", word));
                        ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + word, Symbol.Copy);
                    }
                }
            }
        });
    }

    /** Lists the verbs that have the text in a form or in the meaning; an empty text lists all. */
    private void filter(String text) {
        // Trimming and lowering with Locale.ROOT makes the match case-insensitive and independent
        // of the device language; a blank text becomes "", which every string contains, so all
        // verbs come back.
        String query = text.trim().toLowerCase(Locale.ROOT);
        adapter.clear();
        for (PhrasePart verb : PhrasePart.getAll(context)) {
            // The forms and the meaning are joined with single spaces, so a query can also match
            // across two of them: for go, went, gone the query "t g" matches inside "went gone".
            String forms = verb.getBase() + " " + verb.getPastSimple() + " " + verb.getPastParticiple() + " " + verb.getLatin();
            if (forms.toLowerCase(Locale.ROOT).contains(query)) {
                adapter.add(verb);
            }
        }
    }

    private void toggleSearch() {
        // The search bar is built on first use, so its listeners are attached only once.
        if (searchBar == null) {
            searchBar = new SearchBar(context);
            searchBar.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onTextChanged(SearchBar sender, String text) {
                    filter(text);
                }
            });
            searchBar.setVisibilityChangedListener(new DialogCallback() {
                @Override
                public void onVisibilityChanged(DialogBase sender, boolean visible) {
                    // While the bar is visible the item shows Cancel, so the same item closes it;
                    // once hidden it shows Search again.
                    getActionMenu().findItem("search").setSymbol(visible ? Symbol.Cancel : Symbol.Search);
                    if (visible) {
                        // Focuses the input field and opens the keyboard so the user can type at
                        // once.
                        showKeyboard(searchBar.getInputField());
                    } else {
                        // Closing the bar lists every verb again.
                        filter("");
                        hideKeyboard();
                    }
                }
            });
        }

        if (searchBar.isShowing()) {
            searchBar.hide();
        } else {
            // The bar is shown over the page's title area rather than over the whole page.
            searchBar.show(getTitleLayout());
        }
    }
}
