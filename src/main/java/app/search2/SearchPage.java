/*
 * Builds a dictionary search page: a rounded title-bar container with an autocomplete text field,
 * a language direction switcher, a result view and an action menu. Edits pass through a
 * TextWatcher that refreshes the dropdown suggestions. Enter, a paste, or a text set behind
 * forcePasteMode calls submitSearch, which looks the word up in one direction or both and hands
 * the outcome to showResult. showResult fills the result view, sets the listen and favorite menu
 * items, adds English or German details and writes history. Listener fields for result buttons,
 * suggestions, direction changes and menu items lead back into the same field or into showResult.
 */
package app.search2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratenix.dictionarylibrary.Controls.ButtonAction;
import com.bratenix.dictionarylibrary.Controls.EntryClickListener;
import com.bratenix.dictionarylibrary.Controls.EntrySelectionListener;
import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;
import com.bratenix.dictionarylibrary.Controls.ResultPanelView;
import com.bratenix.dictionarylibrary.Controls.VoiceSearchView;
import com.bratenix.dictionarylibrary.Controls.WordButton;
import com.bratenix.dictionarylibrary.Controls.WordClickListener;

import app.favorites.FavoritesDb;
import app.favorites.HistoryDatabase;
import app.favorites.HistoryItem;
import grammar.IrregularVerbView;
import grammar.PhrasePart;
import languages.Language;
import languages.LanguageUtils;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;
import utils.StringUtils;
import dialogs.MessageDialog;
import dialogs.ToastUtils;
import symbols.IconButton;
import symbols.Symbol;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import panels.BasePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The constructor builds every view and wires the listeners. The listener fields declared further
 * down already hold their objects when the constructor body runs, because instance field
 * initializers run first.
 */
public class SearchPage extends BasePanel {

    /**
     * Gives the dropdown suggestions for the field's text; only updateSuggestions uses it.
     */
    private final SuggestionProvider suggestionLookup;

    /**
     * Each result's source language code is compared with this one to count same-language and
     * different-language lookups. The code "ar" also widens the field's right margin.
     */
    private final Language uiLanguage;

    private final LanguageSwitcher languageBar;
    private final AutoCompleteTextView searchInput;
    private final IconButton clearButton;
    private final ResultPanelView resultView;

    /**
     * Static, so it is shared by every SearchPage. It holds the entry last written to history, so
     * a repeat lookup of the same word and source language adds no new row.
     */
    private static Suggestion lastEntry = null;
    /**
     * Static: the last query taken from the launch intent or the clipboard on activation. The same
     * text is not searched again on a later activation.
     */
    private static String lastWord = "";
    private ImageView languageIcon;
    /**
     * Created on the first "speech" tap made with the permission granted, then reused until the
     * direction listener sets it back to null.
     */
    private VoiceSearchView speechInput;
    /**
     * Set by onTextChanged and read by afterTextChanged for the same edit.
     */
    private boolean pasteMode = false;

    /**
     * Set just before a setText made by code, so that one change counts as a paste and runs a
     * search.
     */
    private boolean forcePasteMode = false;
    /**
     * Keeps the irregular-verb action listener to a single registration per page.
     */
    private boolean irregularVerbListenerSet = false;

    /**
     * Keeps the German word-section listener to a single registration, made on the first German
     * section shown.
     */
    private boolean germanListenerSet = false;

    /**
     * Kept so the dialog state listener can switch the search item's text between these two
     * labels.
     */
    private final String searchLabel,deleteLabel;

    public SearchPage(Activity activity, Language dictFromLang, Language uiLanguage) {
        super(activity, false, false);
        
        // The dictionary data is made ready before the suggestion provider or any lookup touches
        // it.
        DictionaryBootstrap.ensureInitialized(context);
        suggestionLookup = new SuggestionProvider();

        this.uiLanguage = uiLanguage;

        // Layout parameters for language bar
        RelativeLayout.LayoutParams languageBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        languageBarParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languageBar = new LanguageSwitcher(context);
        languageBar.setLayoutParams(languageBarParams);
        // directionListener is already non-null here, because it is an initialized instance field.
        languageBar.setDirectionChangedListener(directionListener);

        // Layout parameters for clear button
        RelativeLayout.LayoutParams clearBtnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        clearBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Initialize clear button
        clearButton = new IconButton(context);
        clearButton.setSymbol(Symbol.CancelSmall);
        clearButton.setLayoutParams(clearBtnParams);
        clearButton.setSize(DimenUtils.dpToPx(context, 36));
        clearButton.setForeground(Color.argb(255, 10, 10, 10));
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(180, 10, 10, 10));
        // Stays hidden while the field is empty; afterTextChanged shows or hides it as the text
        // length changes.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which hides this button again and
                // refreshes suggestions.
                searchInput.setText("");
                showKeyboard(searchInput);
            }
        });

        // Layout parameters for the search input
        RelativeLayout.LayoutParams searchInputParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // In one-way mode the left margin leaves 38 dp for the 36 dp language icon placed at the
        // left of the same container. Otherwise the margin is 4 dp.
        int sideMargin = AppSettings.isOneWaySearch() ? DimenUtils.dpToPx(context, 38) : DimenUtils.dpToPx(context, 4);
        // The right margin is 36 dp only when the interface language code is "ar", and 4 dp for
        // every other code.
        int trailingMargin = "ar".equals(uiLanguage.getCode())
                ? DimenUtils.dpToPx(context, 36)
                : DimenUtils.dpToPx(context, 4);
        searchInputParams.setMargins(sideMargin, 0, trailingMargin, 0);

        searchInput = new AutoCompleteTextView(context);
        searchInput.setLayoutParams(searchInputParams);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setTextColor(Color.argb(255, 10, 10, 10));
        searchInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        searchInput.setSingleLine(true);
        // Shows a search action on the keyboard; the key listener below runs the search on Enter.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setTextSize(AppSettings.getTextSize());
        searchInput.setHint(StringResources.getString(context, "searchHint"));
        searchInput.setHintTextColor(Color.argb(120, 10, 10, 10));
        searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(),-0.05f)));
        // Starts with an empty list; updateSuggestions later swaps in a new adapter.
        searchInput.setAdapter(new SuggestionListAdapter(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Suggestion>()));

        // Use the text color for the cursor
        try {
            // Sets TextView's private cursor-drawable field to 0 by reflection. If the field is
            // missing or the access fails, the exception is swallowed and the cursor keeps its
            // default look.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchInput, 0);
        } catch (Exception ignored) {}

        // Layout for overlay container
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(containerParams);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.argb(255, 251, 251, 251));
        drawable.setCornerRadius(DimenUtils.dpToPx(context, 5));
        container.setBackground(drawable);

        // Children added later are drawn on top, so the clear button and the language icon sit
        // over the field's margins.
        container.addView(searchInput);
        container.addView(clearButton);

        // Setup result view
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        resultView = new ResultPanelView(activity);
        resultView.setLayoutParams(resultParams);

        // Language icon for extended mode
        if (AppSettings.isOneWaySearch()) {
            // The icon's image is set only by the direction listener, from the from-language flag.
            int iconSize = DimenUtils.dpToPx(context, 36);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.width = iconSize;
            iconParams.height = iconSize;

            languageIcon = new ImageView(context);
            languageIcon.setLayoutParams(iconParams);
            languageIcon.setClickable(true);
            languageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swapping fires directionListener, which refreshes suggestions, the listen
                    // item and this icon's flag.
                    languageBar.swapLanguages();
                }
            });

            container.addView(languageIcon);
        }

        // The title layout holds the search container, and the content layout holds the results.
        getTitleLayout().addView(container);
        getContentLayout().addView(resultView);

        // Three-dot "more" button on the right
        RelativeLayout.LayoutParams moreBtnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        moreBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);

        IconButton moreButton = new IconButton(context);
        moreButton.setSymbol(Symbol.ThreePointsVert);
        moreButton.setLayoutParams(moreBtnParams);
        moreButton.setSize(DimenUtils.dpToPx(context, 45));
        moreButton.setForeground(Color.WHITE);
        moreButton.setBackground(Color.TRANSPARENT);
        moreButton.setPressedForeground(Color.WHITE);
        moreButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the result view's tab panel.
                resultView.toggleTabPanel();
            }
        });

        getActionLayout().addView(moreButton);

        searchLabel = StringResources.getString(context, "search");
        deleteLabel = StringResources.getString(context, "delete");

        // Add menu items
        getActionMenu().addItem(Symbol.Search, searchLabel, "search");
        getActionMenu().addItem(Symbol.VolumeUp, StringResources.getString(context, "listen"), "listen");
        getActionMenu().addItem(Symbol.Microphone, StringResources.getString(context, "speech"), "speech");
        getActionMenu().addItem(Symbol.Star, StringResources.getString(context, "addFav"), "addFav");

        if (AppSettings.isOneWaySearch()) {
            getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
            // In one-way mode the visible count is set to 5, the number of items added with
            // addItem in that mode.
            getActionMenu().setVisibleItemCount(5);
        }

        getActionMenu().addOverflowItem(Symbol.Star, StringResources.getString(context, "favorites"), "favorites");
        getActionMenu().addOverflowItem(Symbol.History, StringResources.getString(context, "history"), "history");

        // Set up listeners
        getActionMenu().setOnItemSelectedListener(toolbarListener);
        // Both items start disabled; showResult enables them when the shown result allows it.
        getActionMenu().findItem("listen").setEnabled(false);
        getActionMenu().findItem("addFav").setEnabled(false);

        resultView.setOnSuggestionClickedListener(suggestionListener);
        resultView.setOnButtonClickListener(buttonListener);
        resultView.setOnOtherLangBtnClickListener(otherLangListener);

        resultView.setOnLayoutTouchedListener(new ResultPanelView.LayoutTouchListener() {
            @Override
            public void onLayoutTouched() {
                // The keyboard is hidden only while the page is open.
                if (SearchPage.this.isOpen()) hideKeyboard();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change counts as a paste when it inserts more than one character at offset 0
                // while replacing nothing. Pasting "cat" into an empty field gives start 0, before
                // 0, count 3. Typing one letter gives count 1 and is not a paste. The
                // forcePasteMode flag forces paste mode for exactly one change and is then
                // cleared.
                pasteMode = (start == 0 && before == 0 && count > 1);
                // When the flag is set, paste mode holds even for a one-character text or one not
                // inserted at offset 0.
                if (forcePasteMode) {
                    forcePasteMode = false;
                    pasteMode = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable currentText = searchInput.getText();
                if (currentText == null) return;

                // Changes a pasted text that starts with a space into its trimSpaces form. The
                // clearing setText is not a paste, so it only refreshes suggestions. The second
                // setText inserts at offset 0 into an empty field, so a result longer than one
                // character counts as a paste and runs the search. Example: pasting " cat" gives
                // "cat", which searches; pasting " a" gives "a", with count 1, so nothing is
                // searched.
                if (pasteMode && currentText.toString().startsWith(" ")) {
                    searchInput.setText("");
                    searchInput.setText(StringUtils.trimSpaces(currentText.toString()));
                } else {
                    // Suggestions are rebuilt on every change that is not the leading-space
                    // rewrite.
                    updateSuggestions();
                    clearButton.setVisibility(currentText.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                    MenuItem searchMenuItem = getActionMenu().findItem("search");
                    // The item shows Cancel only while the dialog is open. It is then enabled only
                    // when text exists, the same rule the dialog state listener applies.
                    if (searchMenuItem != null && searchMenuItem.getSymbol() == Symbol.Cancel) {
                        searchMenuItem.setEnabled(currentText.length() != 0);
                    }

                    // A paste, or a text set behind forcePasteMode, runs the search at once,
                    // with no Enter or menu tap. The caret then moves to the end of the text.
                    if (pasteMode) {
                        submitSearch();
                        searchInput.setSelection(currentText.length());
                    }
                }
            }
        });

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Suggestion suggestion = null;

                // Uses the suggestion carried by the clicked row view when present. Otherwise it
                // takes the adapter item at that position, and only when the position is below the
                // item count.
                if (view instanceof SuggestionListAdapter.SuggestionItemView
                        && ((SuggestionListAdapter.SuggestionItemView) view).getSuggestion() != null) {
                    suggestion = ((SuggestionListAdapter.SuggestionItemView) view).getSuggestion();
                } else if (parent != null && position < parent.getCount()) {
                    suggestion = (Suggestion) parent.getItemAtPosition(position);
                }

                if (suggestion != null) {
                    // A dropdown pick is looked up through the suggestion itself, not through the
                    // bar's current direction.
                    showResult(Dictionary.lookupSuggestion(context, suggestion));
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter searches, so one press runs one search. Returning true
                // consumes it; other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        // In landscape (width greater than height) the interface language goes first; in portrait
        // the dictionary's from-language goes first.
        if (AppSettings.getScreenWidth() > AppSettings.getScreenHeight()) {
            languageBar.setLanguages(uiLanguage, dictFromLang);
        } else {
            languageBar.setLanguages(dictFromLang, uiLanguage);
        }

        // Dialog state listener
        setDialogStateListener(new DialogStateListener() {
            @Override
            public void onStateChanged(boolean opened) {
                // While the dialog is open the search item shows Cancel with the delete label and
                // needs text to be enabled. When the dialog is closed it shows Search and is
                // always enabled.
                MenuItem searchItem = getActionMenu().findItem("search");
                if (searchItem != null) {
                    searchItem.setSymbol(opened ? Symbol.Cancel : Symbol.Search);
                    searchItem.setText(opened ? deleteLabel : searchLabel);
                    searchItem.setEnabled(!opened || searchInput.getText().length() != 0);
                }
            }
        });
    }

    /**
     * Runs the two-way lookup. The from-to direction is tried first; a hit is shown with a
     * more-link built with the languages reversed, and the method stops. A miss tries to-from. If
     * both miss, the raw word becomes the headword, and for words longer than two characters the
     * suggestions of both directions are merged, forward ones first. Example: "ca" gets no
     * suggestions; "cat" gets them.
     */
    private void lookupWord(String word) {
        LookupResult result = Dictionary.lookup(context, word, languageBar.getFromLanguage(), languageBar.getToLanguage());

        if (result != null) {
            showResult(result);
            resultView.showMoreLink(Dictionary.findMoreLink(context, word, languageBar.getToLanguage(), languageBar.getFromLanguage()));
            return;
        }

        result = Dictionary.lookup(context, word, languageBar.getToLanguage(), languageBar.getFromLanguage());
        // Called even when result is null: showResult then clears the view and disables the listen
        // and favorite items.
        showResult(result);

        if (result == null) {
            resultView.setHeadword(word);

            if (word.length() > 2) {
                ArrayList<Suggestion> suggestions = Dictionary.findSuggestions(context, word, languageBar.getFromLanguage(), languageBar.getToLanguage());
                ArrayList<Suggestion> reverseSuggestions = Dictionary.findSuggestions(context, word, languageBar.getToLanguage(), languageBar.getFromLanguage());

                // Either list may be null. With no forward list the reverse list is used as is,
                // and may itself be null; otherwise the reverse list is appended to the forward
                // one.
                if (suggestions == null) {
                    suggestions = reverseSuggestions;
                } else if (reverseSuggestions != null) {
                    suggestions.addAll(reverseSuggestions);
                }

                resultView.showSuggestions(suggestions);
            }
        }
    }

    /**
     * In one-way mode suggestions come only from the from-language; otherwise the provider decides
     * its own language scope. A text that is not suggestable, or a null list, returns early and
     * keeps the adapter already in place. Each accepted change builds a new adapter, then hands it
     * the current query.
     */
    private void updateSuggestions() {
        SuggestionListAdapter adapter;

        if (AppSettings.isOneWaySearch()) {
            if (!suggestionLookup.isSuggestableIn(searchInput.getText().toString(), languageBar.getFromLanguage())) return;

            ArrayList<Suggestion> suggestions = suggestionLookup.suggestIn(context, searchInput.getText().toString(), languageBar.getFromLanguage(), languageBar.getToLanguage());
            if (suggestions == null) return;

            adapter = new SuggestionListAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        } else {
            if (!suggestionLookup.isSuggestable(searchInput.getText().toString())) return;

            ArrayList<Suggestion> suggestions = suggestionLookup.suggest(context, searchInput.getText().toString(), languageBar.getFromLanguage(), languageBar.getToLanguage());
            if (suggestions == null) return;

            adapter = new SuggestionListAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        }

        searchInput.setAdapter(adapter);
        adapter.setQuery(searchInput.getText());
    }

    /**
     * Accepts null. The lookup is recorded, the view filled, the keyboard hidden and the dropdown
     * closed before the menu items and extras are updated.
     */
    private void showResult(LookupResult result) {
        if (result != null) {
            result.recordLookup();
        }

        resultView.setResult(result);
        hideKeyboard();
        searchInput.dismissDropDown();

        // Update menu items
        getActionMenu().findItem("listen").setEnabled(result != null && LanguageUtils.isSpeechSupported(result.getEntry().getSourceLanguage().getCode()));
        // Add-favorite is enabled only when a result exists and its source language code plus word
        // is not yet stored as a favorite.
        getActionMenu().findItem("addFav").setEnabled(result != null && !FavoritesDb.containsFavorite(
                context, result.getEntry().getSourceLanguage().getCode(), result.getEntry().getWord()));

        if (result != null) {
            // Counts whether the looked-up entry was in the interface language or in another one.
            if (uiLanguage.getCode().equals(result.getEntry().getSourceLanguage().getCode())) {
                AppSettings.recordSameLanguage();
            } else {
                AppSettings.recordDifferentLanguage();
            }

            // English entries may have extra details
            if (result.getEntry().getSourceLanguage().getCode().equals("en")) {
                // Lowercasing with an English locale keeps the case mapping the same whatever the
                // device locale is.
                PhrasePart phrasePart = PhrasePart.find(context, result.getEntry().getWord().toLowerCase(new Locale("en")));

                if (phrasePart != null) {
                    resultView.showWordDetails(phrasePart, result.getEntry().getWord().toLowerCase(new Locale("en")));

                    // The listener is set through a static setter on IrregularVerbView, once per
                    // page. Action type 0 speaks the word in English; any other value copies it to
                    // the clipboard and shows a toast.
                    if (!irregularVerbListenerSet) {
                        irregularVerbListenerSet = true;

                        IrregularVerbView.setOnIrregularVerbViewAction(new IrregularVerbView.VerbActionListener() {
                            @Override
                            public void onAction(String word, int actionType) {
                                if (actionType == 0) {
                                    LanguageUtils.speak(word, new Locale("en"));
                                } else {
                                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("", word);
                                    if (clipboard != null) {
                                        clipboard.setPrimaryClip(clip);
                                        ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + word, Symbol.Copy);
                                    }
                                }
                            }
                        });
                    }
                }
            } else if (result.getEntry().getSourceLanguage().getCode().equals("de")) {
                WordSection wordSection = WordSection.find(context, result.getEntry().getWord());

                if (wordSection != null) {
                    resultView.showDictionaryInfo(wordSection);

                    // The listener is attached to the section found on the first German result.
                    // Action type 0 speaks in German; any other value copies the word.
                    if (!germanListenerSet) {
                        germanListenerSet = true;

                        wordSection.setOnTouchAction(new WordSection.TouchActionListener() {
                            @Override
                            public void onTouchAction(String word, int actionType) {
                                // A null or empty word does nothing.
                                if (word != null && !word.isEmpty()) {
                                    if (actionType == 0) {
                                        LanguageUtils.speak(word, new Locale("de"));
                                    } else {
                                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("", word);
                                        if (clipboard != null) {
                                            clipboard.setPrimaryClip(clip);
                                            ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + word, Symbol.Copy);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // Add to history if different from last entry
            if (lastEntry == null ||
                    !lastEntry.getWord().equals(result.getEntry().getWord()) ||
                    !lastEntry.getSourceLanguage().getCode().equals(result.getEntry().getSourceLanguage().getCode())) {
                HistoryDatabase.insertItem(context, HistoryItem.fromLookup(result));
                lastEntry = result.getEntry();
            }
        }
    }

    /**
     * Empty text is ignored. Outer spaces are trimmed, and runs of inner spaces shrink by repeated
     * replacing: "a    b" becomes "a  b" on the first pass and "a b" on the second.
     */
    private void submitSearch() {
        String searchText = searchInput.getText().toString();
        if (searchText.isEmpty()) return;

        // Normalize spaces
        if (searchText.startsWith(" ") || searchText.endsWith(" ")) {
            // trim() also removes other characters at or below the space character, such as tabs.
            searchText = searchText.trim();
        }
        while (searchText.contains("  ")) {
            searchText = searchText.replace("  ", " ");
        }

        // One-way mode searches only from-to. On a miss it shows the headword, forward suggestions
        // for texts longer than two characters, and the more-link. lookupWord, by contrast, shows
        // the more-link only on a hit.
        if (AppSettings.isOneWaySearch()) {
            LookupResult result = Dictionary.lookup(context, searchText, languageBar.getFromLanguage(), languageBar.getToLanguage());
            showResult(result);

            if (result == null) {
                resultView.setHeadword(searchText);

                if (searchText.length() > 2) {
                    resultView.showSuggestions(Dictionary.findSuggestions(context, searchText, languageBar.getFromLanguage(), languageBar.getToLanguage()));
                }

                resultView.showMoreLink(Dictionary.findMoreLink(context, searchText, languageBar.getToLanguage(), languageBar.getFromLanguage()));
            }
        } else {
            lookupWord(searchText);
        }
    }

    // Buton işlemlerini dinlemek için listener
    private final WordClickListener buttonListener = new WordClickListener() {
        @Override
        public void onWordClick(View view, ButtonAction action) {
            // A null view passes the cast and then returns here.
            WordButton wordButton = (WordButton) view;

            if (wordButton == null) return;

            if (action == ButtonAction.Copy) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the current headword, or empty when no result is shown; the
                // clip text is the button's text.
                ClipData clip = ClipData.newPlainText(resultView.getResult() != null ? resultView.getResult().getEntry().getWord() : "", wordButton.getText());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + wordButton.getText(), Symbol.Copy);
                }
            } else if (action == ButtonAction.Spech) {
                // Spoken with the locale of the button's own source language.
                LanguageUtils.speak(getContentLayout(), wordButton.getText(), wordButton.getSourceLanguage().getLocale());
            } else if (action == ButtonAction.Share) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, wordButton.getText());
                intent.setType("text/plain");
                // Opens the system chooser for any app that accepts plain text.
                activity.startActivity(Intent.createChooser(intent, "Share to..."));
            } else if (action == ButtonAction.Translate) {
                // Turns the bar to the button's language, then reruns the search through the
                // field. The flag is set after the clearing setText so that change does not use it
                // up. The refill then counts as a paste and searches, even for a single character.
                languageBar.swapIfCodeDiffers(wordButton.getSourceLanguage().getCode());
                searchInput.setText("");
                forcePasteMode = true;
                searchInput.setText(wordButton.getText());
                searchInput.setSelection(wordButton.getText().length());
            } else if (action == ButtonAction.Detail) {
                String query = wordButton.getText();
                // Only the button's language code picks the target link and store package: "tr"
                // picks one, and every other code picks the other.
                String toLang = wordButton.getSourceLanguage().getCode();
                String appScheme = "sampleapps://";

                // The target app is chosen by the button's language code. The word is appended to
                // the link encoded.
                Uri uri = Uri.parse(appScheme + (toLang.equals("tr") ? "turdictionary" : "engdictionary") + "?word=" + Uri.encode(query));
                Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the linked activity in a new task.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    activity.startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.setTitleText("The app is not installed!");
                    dialog.setMessageText("Do you want to download the app from Google Play?");

                    dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(MessageDialog dialog, MessageDialog.ConfirmResult result) {
                            if (result == MessageDialog.ConfirmResult.OK) {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.sampleapps." + (toLang.equals("tr") ? "turdictionary" : "engdictionary"))));
                                } catch (android.content.ActivityNotFoundException e) {
                                    // No app handles the store link either.
                                    ToastUtils.showToast(getRootLayout(), "No Play Store installed on device", Symbol.Exclamation);
                                }
                            }
                        }
                    });
                    dialog.show(getRootLayout());
                } catch (Exception ex) {}
            }
        }
    };

    // Öneri listesinden bir öğeye tıklandığında tetiklenir
    private final EntryClickListener suggestionListener = new EntryClickListener() {
        @Override
        public void onEntryClick(View view, Suggestion entry) {
            // The field is cleared first. The lookup uses the entry's own languages and leaves the
            // bar's direction unchanged.
            searchInput.setText("");
            showResult(Dictionary.lookup(context, entry.getWord(), entry.getSourceLanguage(), entry.getTargetLanguage()));
        }
    };

    // Başka bir dilde arama yapılabilmesi için seçim olayı
    private final EntrySelectionListener otherLangListener = new EntrySelectionListener() {
        @Override
        public void onEntrySelected(Suggestion entry) {
            if (entry != null) {
                // The bar is turned to the entry's source language before the lookup, so later
                // searches and suggestions follow that language.
                languageBar.swapIfCodeDiffers(entry.getSourceLanguage().getCode());
                showResult(Dictionary.lookupSuggestion(context, entry));
            }
        }
    };

    // Yön (kaynak-hedef dil) değiştiğinde tetiklenir
    private final LanguageSwitcher.DirectionListener directionListener = new LanguageSwitcher.DirectionListener() {
        @Override
        public void onDirectionChanged(Language fromLang, Language toLang) {
            // Suggestions are rebuilt for the new direction. Listen is re-enabled only when a
            // result is shown and speech is supported for the new from-language.
            updateSuggestions();
            getActionMenu().findItem("listen").setEnabled(
                    LanguageUtils.isSpeechSupported(fromLang.getCode()) && resultView.getResult() != null);

            if (languageIcon != null) {
                languageIcon.setImageResource(fromLang.getFlagResId());
            }
            // The next voice input is built anew, with the languages of the new direction.
            speechInput = null;
        }
    };

    // Üst araç çubuğundaki işlem düğmelerine tıklandığında tetiklenir
    private final OnItemSelectedListener toolbarListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(MenuItem menuItem, String toolbarItemID) {
            if (toolbarItemID.equals("search")) {
                // While the item shows Cancel, that is while the dialog is open, a tap clears the
                // field first. Either way the keyboard opens.
                if (menuItem.getSymbol() == Symbol.Cancel) {
                    searchInput.setText("");
                }
                showKeyboard(searchInput);
            } else if (toolbarItemID.equals("listen")) {
                if (resultView.getResult() != null) {
                    LanguageUtils.speak(getContentLayout(), resultView.getResult().getEntry().getWord(), resultView.getResult().getEntry().getSourceLanguage().getLocale());
                }
            } else if (toolbarItemID.equals("addFav")) {
                // Disabled at once so a second tap cannot add the same entry; showResult
                // re-enables it only for an entry that is not a favorite.
                menuItem.setEnabled(false);
                if (resultView.getResult() != null) {
                    FavoritesDb.addFavorite(context, HistoryItem.fromLookup(resultView.getResult()));
                    ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "addedFavs") + " : " + resultView.getResult().getEntry().getWord(), Symbol.Star);
                }
            } else if (toolbarItemID.equals("changeDirection")) {
                languageBar.swapLanguages();
            } else if (toolbarItemID.equals("speech")) {
                // From API 23 the microphone permission is checked at run time. When the platform
                // asks for a rationale, the message is shown too; the permission is requested
                // either way. The voice view opens only on a tap made after it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                        MessageDialog.showMessage(getRootLayout(),
                                StringResources.getString(context, "micPermTitle"),
                                StringResources.getString(context, "micPermMessage"));
                    }
                    // Request code 1 is passed with the permission request.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    // The voice view is built with the languages selected at that moment, and is
                    // reused until the direction changes. A result turns the language bar to the
                    // reported language code before filling in the text.
                    if (speechInput == null) {
                        // Built with the direction active at that moment.
                        speechInput = new VoiceSearchView(activity, languageBar.getFromLanguage(), languageBar.getToLanguage());
                        speechInput.setResultListener(new VoiceSearchView.VoiceResultListener() {
                            @Override
                            public void onResult(String text, String languageCode) {
                                languageBar.swapIfCodeDiffers(languageCode);
                                // When the field is still empty, a result longer than one
                                // character counts as a paste, so it searches at once.
                                searchInput.setText(text);
                                searchInput.setSelection(text.length());
                            }
                        });
                    }

                    // Cleared and the keyboard hidden before the voice view is shown over the
                    // content layout.
                    searchInput.setText("");
                    hideKeyboard();
                    speechInput.show(getContentLayout());
                }
            } else if (toolbarItemID.equals("favorites")) {
                // Relaunches the same activity class with a pageId extra of 3.
                Intent favIntent = new Intent(context, activity.getClass());
                favIntent.putExtra("pageId", 3);
                activity.startActivity(favIntent);
            } else if (toolbarItemID.equals("history")) {
                Intent historyIntent = new Intent(context, activity.getClass());
                // The same relaunch, with a pageId extra of 26.
                historyIntent.putExtra("pageId", 26);
                activity.startActivity(historyIntent);
            }
        }
    };

    @Override
    public void onActiveChanged(boolean isActive) {
        super.onActiveChanged(isActive);

        if (isActive) {
            String query = activity.getIntent().getStringExtra("word");
            boolean shouldFocusKeyboard = true;

            if (AppSettings.isAutoPaste() && query == null) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                if (clipboard != null) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0 &&
                            clip.getItemAt(0) != null &&
                            clip.getItemAt(0).getText() != null &&
                            clip.getItemAt(0).getText().length() < 22) {
                        query = clip.getItemAt(0).getText().toString().trim();
                    }
                }
            }

            if (query != null && !query.isEmpty() && !lastWord.equals(query)) {
                lastWord = query;
                shouldFocusKeyboard = false;

                if (query.contains("  ")) {
                    // A single pass: "a    b" becomes "a  b". submitSearch shrinks what remains.
                    query = query.replace("  ", " ");
                }

                searchInput.setText("");
                // Set after the clearing setText, so the refill counts as a paste and searches.
                forcePasteMode = true;
                searchInput.setText(query);
            }

            // Selects all text, so typing replaces the previous query.
            searchInput.setSelection(0, searchInput.getText().length());

            if (shouldFocusKeyboard) {
                showKeyboard(searchInput);
                // With no window, the soft input mode is left as it is.
                if (activity.getWindow() == null) return;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (activity.getWindow() == null) return;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }
}
