/*
 * Shows the saved favourites for the current language direction in a panel with a language
 * switcher, an action menu and an optional search bar. Every change of direction, change of the
 * sort setting or deletion reloads the list from FavoritesDb, filtered by the source language
 * code. Selection mode swaps the action menu for delete and select-all entries and turns on
 * multiple choice. Tapping a row outside selection mode looks the word up and opens it in a detail
 * view, saving a meaning back to the row when it had none.
 */
package app.favorites;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;
import com.bratenix.dictionarylibrary.Controls.TranslatorView;

import java.util.ArrayList;

import app.search2.Dictionary;
import app.search2.LookupResult;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import symbols.Symbol;
import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.MessageDialog;
import dialogs.ToastUtils;
import languages.Language;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;
import searchbar.SearchBar;
import panels.BasePanel;

public class FavoritesPanel extends BasePanel {

	private final LanguageSwitcher languageBar;
	private final HistoryListView listView;
	private TranslatorView detailView;
	private final FavoritesDb favoritesDb;
	private boolean selectionMode = false;
	private SearchBar searchBar;

	public FavoritesPanel(Activity context, Language fromLanguage, Language toLanguage) {
		super(context, false, false);
		
		// The panel background is the app background darkened by 5 percent.
		setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

		this.favoritesDb = FavoritesDb.getInstance(context);

		RelativeLayout.LayoutParams languageBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		languageBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		languageBar = new LanguageSwitcher(context);
		languageBar.setLayoutParams(languageBarParams);
		getTitleLayout().addView(languageBar);



		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listView = new HistoryListView(context);
		listView.setLayoutParams(listParams);
		listView.setFocusable(true);
		getContentLayout().addView(listView);

		// Three visible items and two overflow items are added here; setSelectionMode later clears
		// the menu and re-adds only the visible items it lists.
		getActionMenu().setVisibleItemCount(5);
		getActionMenu().addItem(Symbol.ListBullet, StringResources
				.getString(context, "selection"), "selection");
		getActionMenu().addItem(Symbol.Switch, StringResources
				.getString(context, "changeDirection"), "changeDirection");
		getActionMenu().addItem(Symbol.Search, StringResources
				.getString(context, "search"), "search");
		getActionMenu().addOverflowItem(Symbol.Copy,
				"Copy All Favorites", "copyAll");
		getActionMenu().addOverflowItem(AppSettings.isSortFavorites() ? Symbol.CheckBoxChecked : Symbol.CheckBoxEmpty
				, StringResources
				.getString(context, "sortFavs"), "sort");
		getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(MenuItem menuItem, String tag) {

				// Tags are the third argument given to addItem or addOverflowItem; "selectAll" and
				// "delete" exist only after selection mode has rebuilt the menu.
				switch (tag) {
					case "selection":
						toggleSelection();
						break;
					case "changeDirection":
						languageBar.swapLanguages();
						break;

					case "search":
						toggleSearch();
						break;

					case "selectAll":
						for (int i = 0; i < listView.getCount(); i++)
							listView.setItemChecked(i, true);
						// Passes the number of child views the list currently holds, so delete is
						// enabled whenever any row is on screen.
						updateDeleteButton(listView.getChildCount());
						break;


					case "delete":
						confirmClearAll();
						break;

					case "sort":
						// Flips the stored setting, updates the checkbox symbol, then reloads the
						// list, because getFavorites decides whether to sort only when it reads.
						AppSettings.setSortFavorites(!AppSettings.isSortFavorites());
						menuItem.setSymbol(AppSettings.isSortFavorites() ? Symbol.CheckBoxChecked : Symbol.CheckBoxEmpty);
						listView.setItems(favoritesDb.getFavorites(languageBar.getFromLanguage().getCode()),
								languageBar.getFromLanguage().getLocale(), languageBar.getToLanguage().getLocale());
						break;

					case "copyAll":
						// The item stays disabled after a copy or an empty result; only a
						// direction change enables it again.
						menuItem.setEnabled(false);

						ArrayList<HistoryItem> list = favoritesDb.getFavorites(
								languageBar.getFromLanguage().getCode());

						if (list == null || list.size() == 0) {
							MessageDialog.showMessage(getContentLayout(), "",
									"Favorites could not be read from the database.");
							break;
						}

						// Each line repeats the database format, the word, '|' and the meaning,
						// followed by a newline.
						StringBuilder sb = new StringBuilder();

						for (HistoryItem item : list) {
							sb.append(item.getWord());
							sb.append("|");
							sb.append(item.getMeaning());
							sb.append("\n");
						}


						ClipboardManager clipboard = (ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboard != null) {
							// The clip label is the two language codes joined by '|'.
							clipboard.setPrimaryClip(ClipData.newPlainText(
									languageBar.getFromLanguage().getCode() + "|" +
											languageBar.getToLanguage().getCode(),
									sb.toString()));

							ToastUtils.showToast(getContentLayout(),
									"All favorites copied to clipboard.",
									Symbol.Copy);
						}
						break;
					default:
						break;
				}

			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// In multiple choice mode the list toggles the tapped row's check itself, so only
				// the delete button needs refreshing from the checked count.
				if (selectionMode) {
					updateDeleteButton(listView.getCheckedItemCount());
				} else {
					hideKeyboard();
					showEntry((HistoryItem) listView.getAdapter().getItem(position));
				}
			}
		});

		languageBar
				.setDirectionChangedListener(new LanguageSwitcher.DirectionListener() {
					@Override
					public void onDirectionChanged(Language fromLanguage,
												   Language toLanguage) {
						// Leaving selection mode first clears the checks, which would otherwise
						// point at positions in the old list.
						setSelectionMode(false);
						listView.setItems(
								favoritesDb.getFavorites(languageBar
										.getFromLanguage().getCode()),
								fromLanguage.getLocale(), toLanguage.getLocale());

						MenuItem item = getActionMenu().findItem(
								"copyAll");
						if (item != null)
							item.setEnabled(true);
					}
				});


		// Called after the direction listener is registered, so any callback raised while setting
		// the initial pair reaches it and loads the list.
		languageBar.setLanguages(fromLanguage, toLanguage);

	}

	/**
	 * Asks for confirmation in a dialog; only an OK result deletes the checked items, reloads the
	 * list for the current source language and leaves selection mode.
	 */
	private void confirmClearAll() {

		MessageDialog dialog = new MessageDialog(
				context);
		dialog.setMessageText(StringResources.getString(context,
				"favsClearMessage"));
		dialog.setTitleText(StringResources.getString(context,
				"areYouSure"));
		dialog.setPositiveButtonText(StringResources.getString(context,
				"yes"));
		dialog.setNegativeButtonText(StringResources.getString(context,
				"no"));
		dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
			@Override
			public void onConfirm(MessageDialog dialog,
									   MessageDialog.ConfirmResult confirmResult) {
				if (confirmResult == MessageDialog.ConfirmResult.OK) {
					favoritesDb.deleteAll(listView.getCheckedItems());
					listView.setItems(favoritesDb.getFavorites(languageBar
									.getFromLanguage().getCode()),
							languageBar.getFromLanguage().getLocale(),
							languageBar.getToLanguage().getLocale());
					setSelectionMode(false);
				}
			}
		});
		dialog.show(getContentLayout());

	}

	/**
	 * Creates the search bar on first use and then toggles it between shown and hidden.
	 */
	private void toggleSearch() {

		if (searchBar == null) {

			searchBar = new SearchBar(context);
			searchBar.setSearchListener(new SearchBar.SearchListener() {

				@Override
				public void onTextChanged(SearchBar sb,
												 String query) {
					// Clearing choices after filtering keeps checks from staying on positions that
					// now hold other rows.
					listView.filterItems(query);
					listView.clearChoices();
				}
			});

			searchBar
					.setVisibilityChangedListener(new DialogCallback() {
						@Override
						public void onVisibilityChanged(DialogBase dialog, boolean shown) {
							if (shown) {
								MenuItem item = getActionMenu().findItem(
										"search");
								if (item != null)
									item.setSymbol(Symbol.Cancel);

								showKeyboard(searchBar.getInputField());

							} else {
								MenuItem item = getActionMenu().findItem(
										"search");
								if (item != null)
									item.setSymbol(Symbol.Search);

								// Hiding the bar restores the unfiltered list and switches the
								// menu icon back to the search symbol.
								listView.clearFilter();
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

	/**
	 * findItem is checked for null, and outside selection mode the menu has no "delete" item, so
	 * nothing happens then.
	 */
	private void updateDeleteButton(int checkedCount) {
		MenuItem item = getActionMenu().findItem("delete");
		if (item != null) {
			item.setEnabled(checkedCount != 0);
		}
	}

	private void toggleSelection() {
		setSelectionMode(!selectionMode);
	}

	private void setSelectionMode(boolean mode) {
		// The early return skips rebuilding the menu and clearing checks when the mode is
		// unchanged.
		if (selectionMode == mode) return;
		selectionMode = mode;
		// The adapter's flag is static, so this shows or hides the check mark on every row view
		// built afterward.
		if (listView.getAdapter() != null)
			((WordListAdapter) listView.getAdapter()).setSelectionMode(selectionMode);
		listView.clearChoices();
		if (mode) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

			getActionMenu().clearItems();
			getActionMenu().addItem(Symbol.TrashBold, StringResources
					.getString(context, "delete"), "delete");
			getActionMenu().addItem(Symbol.CheckBoxChecked, StringResources
					.getString(context, "selectAll"), "selectAll");
			getActionMenu().addItem(Symbol.MenuBold, StringResources
					.getString(context, "selection"), "selection");
			getActionMenu().addItem(Symbol.Switch, StringResources
					.getString(context, "changeDirection"), "changeDirection");
			// The icon follows whether the search bar is showing, so the rebuilt menu stays in
			// step with it.
			getActionMenu().addItem((searchBar != null && searchBar
							.isShowing()) ? Symbol.Cancel
							: Symbol.Search,
					StringResources
							.getString(context, "search"), "search");

			// Delete starts disabled because clearChoices above left nothing checked.
			getActionMenu().findItem("delete")
					.setEnabled(false);
		} else {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

			getActionMenu().clearItems();
			getActionMenu().addItem(Symbol.ListBullet, StringResources
					.getString(context, "selection"), "selection");
			getActionMenu().addItem(Symbol.Switch, StringResources
					.getString(context, "changeDirection"), "changeDirection");
			getActionMenu().addItem((searchBar != null && searchBar
							.isShowing()) ? Symbol.Cancel
							: Symbol.Search,
					StringResources
							.getString(context, "search"), "search");
		}
	}

	/**
	 * Tries the main lookup and falls back to the second one when it returns null; if both return
	 * null, nothing is shown.
	 */
	private void showEntry(HistoryItem entry) {
		if (entry == null)
			return;

		if (detailView == null) {
			detailView = new TranslatorView(activity);
		}
		LookupResult result = Dictionary.lookup(context,
				entry.getWord(), Language.fromCode(entry.getFromLanguage()),
				Language.fromCode(entry.getToLanguage()));
		if (result == null)
			result = Dictionary.lookupFallback(
					context, entry.getWord(),
					Language.fromCode(entry.getFromLanguage()),
					Language.fromCode(entry.getToLanguage()));

		if (result != null) {
			// Details are loaded before the result is handed to the view.
			result.loadDetails();
			detailView.updateResult(result);
			detailView.show(getContentLayout());
		}

		// Store the meaning for favorites saved without one
		if (entry.getMeaning() == null && result != null) {
			// The meaning is null only when the stored text had no '|', since FavoritesDb splits
			// on the first '|'. The best meaning from the lookup is then written back through
			// update.
			entry.setMeaning(HistoryItem.bestMeaning(result));
			favoritesDb.update(entry);
		}

	}
}
