/*
 * Looks up a word in an offline dictionary between two languages, lets the user adjust the
 * translation, and saves the pair as a training entry in a chosen word list. Typing in the search
 * box refreshes the drop-down from SuggestionProvider. Pressing Enter, picking a suggestion or
 * pasting text calls Dictionary, and showResult then fills the result box with the highest-scored
 * translation and warns when the pair is already in the selected list. The selected list is kept
 * as an index in listButton's tag, which save, import and the duplicate check all read.
 * WordListDialog and ListNameRow create, rename and delete lists through WordListManager. The
 * overflow action imports all favorites on a background task that has a cancel flag and a progress
 * bar.
 */
package app.dict;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.dict.WordListManager.WordList;

import app.favorites.FavoritesDb;
import app.favorites.HistoryItem;
import app.search2.DictionaryBootstrap;
import app.search2.Dictionary;
import app.search2.LookupResult;
import app.search2.Meaning;
import app.search2.Suggestion;
import app.search2.SuggestionListAdapter;
import app.search2.SuggestionProvider;
import app.search2.Translation;

import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

import symbols.IconButton;
import symbols.IconButton2;
import symbols.Symbol;
import symbols.SymbolButton;

import dialogs.ActivityPanel;
import dialogs.DialogBase;
import dialogs.DialogCallback;
import dialogs.MessageDialog;
import dialogs.ToastUtils;

import tasks.BackgroundTask;

import languages.Language;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;
import utils.StringUtils;

import panels.BasePanel;
import panels.DialogFactory;

import widgets.PercentBarView;

import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;

public class WordSearchDialog extends BasePanel {

	/**
	 * One row of the list editor: a name box plus icon buttons that switch between a view state
	 * (edit and delete shown) and an editing state (save and cancel shown). With a null list the
	 * row starts in the editing state, for creating a new list. The list field is replaced once
	 * that new list is saved, so later clicks take the existing-list paths.
	 */
	private class ListNameRow extends LinearLayout {
		
		private WordList list;
		
		private ListNameRow(Context context, WordList list) {
			super(context);
			this.list = list;
			
			setOrientation(LinearLayout.HORIZONTAL);
			
			// Base unit of 5dp, used for margins and for the corner radius of the name box
			// background.
			int p = DimenUtils.dpToPx(context, 5);
			
			GradientDrawable bgShape = new GradientDrawable();
			bgShape.setColor(Color.argb(255, 245, 245, 245));
			bgShape.setCornerRadius(p);
			
			LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			txtParam.setMargins(2 * p, p, p, p);
			// Weight 1 lets the name box take whatever width the fixed 49dp buttons leave over.
			txtParam.weight = 1;
			
			final EditText input = new EditText(context);
			input.setHint(StringResources.getString(context, "enterListName"));
			input.setHintTextColor(Color.argb(120, 10, 10, 10));
			input.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
			input.setTextColor(Color.argb(255, 10, 10, 10));
			input.setBackground(bgShape);
			input.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
			input.setLayoutParams(txtParam);

			input.setSingleLine(true);
			input.setTextSize(AppSettings.getTextSize());
			// Alpha 0.7 marks a read-only existing name. A new row is fully opaque and gets focus
			// so the user can type at once.
			input.setAlpha(this.list != null ? 0.7f : 1f);

			if (ListNameRow.this.list != null) {
				input.setEnabled(false);
				input.setText(ListNameRow.this.list.getName());
			} else {
				input.requestFocus();
			}

			// Clears TextView's private cursor drawable field by reflection. If the field is
			// missing or not accessible, the exception is swallowed and the box keeps the platform
			// cursor.
			try {
			    Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
			    cursorField.setAccessible(true);
			    cursorField.set(input, 0);
			} catch (Exception ignored) {
			}

			addView(input);
			
			// Buttons are added only for a new row or for a list whose id is not 0. A row built
			// for the id-0 list shows just its disabled name.
			if(this.list == null || this.list.getId() != 0) {
				LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				btnParam.gravity = Gravity.CENTER_VERTICAL;
				btnParam.setMargins(p, 0, p, 0);
				
				final SymbolButton editbtn = new SymbolButton(WordSearchDialog.this.context);
				editbtn.setSymbol(Symbol.Edit);
				editbtn.setSize(DimenUtils.dpToPx(WordSearchDialog.this.context, 49));
				editbtn.setLayoutParams(btnParam);
				editbtn.setBackColor(AppSettings.getThemeColor());
				editbtn.setFontColor(Color.WHITE);
				// An existing list shows edit and delete and hides save and cancel; a new row
				// shows the reverse. The visibility calls for all four buttons follow this
				// pairing.
				editbtn.setVisibility(ListNameRow.this.list != null ? VISIBLE : GONE);
	
				final SymbolButton deletebtn = new SymbolButton(WordSearchDialog.this.context);
				deletebtn.setSymbol(Symbol.TrashBold);
				deletebtn.setSize(DimenUtils.dpToPx(WordSearchDialog.this.context, 49));
				deletebtn.setLayoutParams(btnParam);
				deletebtn.setBackColor(AppSettings.getThemeColor());
				deletebtn.setFontColor(Color.WHITE);
				// Delete works only on a saved list with a nonzero id. The same rule is applied
				// again right after a new list is saved.
				deletebtn.setEnabled(ListNameRow.this.list == null || ListNameRow.this.list.getId() == 0 ? false : true);
				deletebtn.setVisibility(ListNameRow.this.list != null ? VISIBLE : GONE);
				
				final SymbolButton savebtn = new SymbolButton(WordSearchDialog.this.context);
				savebtn.setSymbol(Symbol.Check);
				savebtn.setSize(DimenUtils.dpToPx(WordSearchDialog.this.context, 49));
				savebtn.setLayoutParams(btnParam);
				savebtn.setBackColor(AppSettings.getThemeColor());
				savebtn.setFontColor(Color.WHITE);
				savebtn.setVisibility(ListNameRow.this.list != null ? GONE : VISIBLE);
	
				final SymbolButton cancelbtn = new SymbolButton(WordSearchDialog.this.context);
				cancelbtn.setSymbol(Symbol.Cancel);
				cancelbtn.setSize(DimenUtils.dpToPx(WordSearchDialog.this.context, 49));
				cancelbtn.setLayoutParams(btnParam);
				cancelbtn.setBackColor(AppSettings.getThemeColor());
				cancelbtn.setFontColor(Color.WHITE);
				cancelbtn.setVisibility(ListNameRow.this.list != null ? GONE : VISIBLE);

	
				addView(editbtn);
				addView(deletebtn);
				addView(savebtn);
				addView(cancelbtn);
				
				// Unlocks the name and switches to the editing state. The "edit" tag tells the
				// save handler to rename the list rather than delete it.
				editbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						input.setEnabled(true);
						input.setAlpha(1f);
						editbtn.setVisibility(GONE);
						deletebtn.setVisibility(GONE);
						savebtn.setVisibility(VISIBLE);
						savebtn.setTag("edit");
						cancelbtn.setVisibility(VISIBLE);
					}
				});

				// Nothing is removed yet. The name is dimmed to 0.3 and save and cancel appear
				// with the "delete" tag, so the next save click is what confirms the removal.
				deletebtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (ListNameRow.this.list != null) {
							input.setEnabled(false);
							input.setAlpha(0.3f);
							editbtn.setVisibility(GONE);
							deletebtn.setVisibility(GONE);
							savebtn.setVisibility(VISIBLE);
							savebtn.setTag("delete");
							cancelbtn.setVisibility(VISIBLE);
						} else {
							cancelbtn.setEnabled(false);
						}
					}
				});
						
				// The tag chooses the action. "delete" removes the list; "edit", or a row that has
				// no list yet, saves the typed name. Example: on a new row, typing "Verbs" and
				// saving calls addList("Verbs") and locks the row. After edit, typing "Nouns"
				// calls renameList and then shows the name the manager kept.
				savebtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						if (ListNameRow.this.list != null && !"edit".equals(savebtn.getTag().toString())) {
							
							if(ListNameRow.this.list != null && "delete".equals(savebtn.getTag().toString())) {
								// Removal runs in three steps: first the training entries tagged
								// with this list's id (stored in their correct-count field), then
								// the list in the manager, then this row in the editor.
								wordStore.deleteByCorrectCount(ListNameRow.this.list.getId());
								WordListManager.getInstance().removeList(ListNameRow.this.list);
								// The row is removed, so it no longer counts as a child of its parent.
								((ViewGroup)ListNameRow.this.getParent()).removeView(ListNameRow.this);
							} else {
								return;
							}
							
							ToastUtils.showToast(getContentLayout(), "The list is deleted.");
						} else {
							// An empty name keeps the row in the editing state and only shows a
							// hint toast.
							if(input.getText() != null && input.getText().length() != 0) {
								
								input.setEnabled(false);
								input.setAlpha(0.7f);
								editbtn.setVisibility(VISIBLE);
								deletebtn.setVisibility(VISIBLE);
								savebtn.setVisibility(GONE);
								cancelbtn.setVisibility(GONE);
								
								if(ListNameRow.this.list != null) {
									WordListManager.getInstance().renameList(ListNameRow.this.list, input.getText().toString());
									// Reading the name back shows exactly what the manager stored
									// after the rename.
									input.setText(ListNameRow.this.list.getName());
								} else {
									// The returned list becomes this row's list. Delete is then
									// enabled only if that list exists and has a nonzero id.
									ListNameRow.this.list = WordListManager.getInstance().addList(input.getText().toString());
									deletebtn.setEnabled(ListNameRow.this.list != null && ListNameRow.this.list.getId() != 0);
								}
								
								ToastUtils.showToast(getContentLayout(), "The list is saved.");
							} else {
								ToastUtils.showToast(getContentLayout(), "Please enter a list name.");
							}
						}
					}
				});
				
				// Returns the row to the view state. An existing list gets its stored name back,
				// which discards unsaved typing. A row that never got a list is removed from its
				// parent instead.
				cancelbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						input.setEnabled(false);
						input.setAlpha(0.7f);
						editbtn.setVisibility(VISIBLE);
						deletebtn.setVisibility(VISIBLE);
						savebtn.setVisibility(GONE);
						cancelbtn.setVisibility(GONE);
						
						if(ListNameRow.this.list != null) {
							input.setText(ListNameRow.this.list.getName());
						} else {
							// The parent check skips removal for a row that is already detached.
							if(ListNameRow.this.getParent() != null) {								
								((ViewGroup)ListNameRow.this.getParent()).removeView(ListNameRow.this);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Card panel that lists every word list except id 0 as ListNameRow entries inside a scroll
	 * view, followed by a plus button that inserts blank rows for new lists.
	 */
	private class WordListDialog extends ActivityPanel {
		private WordListDialog(final Context context) {
			super(context);
			
			super.initLayout();
	
			int p = DimenUtils.dpToPx(context, 5);
	
			GradientDrawable backShape = new GradientDrawable();
			backShape.setColor(AppSettings.getThemeColor());
			backShape.setCornerRadius(2 * p);
	
			RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The card is centred vertically, with 10dp margins on three sides and a 100dp bottom
			// margin (20 units of 5dp).
			backParam.setMargins(p * 2, p * 2, p * 2, p * 20);
			backParam.addRule(RelativeLayout.CENTER_VERTICAL);
	
			RelativeLayout dialogLayout =  new RelativeLayout(context);
			dialogLayout.setLayoutParams(backParam);
			dialogLayout.setBackground(backShape);
			dialogLayout.setElevation(p);
			
			RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(scrollParam);
			
			dialogLayout.addView(scrollView);
			
			FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			contentParam.setMargins(p, p, p, p);
			
			final LinearLayout contentHolder = new LinearLayout(context);
			contentHolder.setOrientation(LinearLayout.VERTICAL);
			contentHolder.setLayoutParams(contentParam);
			
			scrollView.addView(contentHolder);
			
			// The id-0 list is never offered here, so it cannot be renamed or deleted from this
			// dialog.
			for (WordList list: WordListManager.getInstance().getLists()) {
				if(list.getId() != 0)
					contentHolder.addView(new ListNameRow(context, list));
			}

			LinearLayout.LayoutParams addListParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addListParam.setMargins(0, p * 2, 0, p * 3);
			addListParam.gravity = Gravity.CENTER_HORIZONTAL;

			final SymbolButton addListbtn = new SymbolButton(WordSearchDialog.this.context);
			addListbtn.setSymbol(Symbol.Plus);
			addListbtn.setSize(DimenUtils.dpToPx(WordSearchDialog.this.context, 63));
			addListbtn.setLayoutParams(addListParam);
			addListbtn.setBackColor(AppSettings.getThemeColor());
			addListbtn.setFontColor(Color.WHITE);
			addListbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The child count includes the add button itself, so at most 9 rows can be
					// shown here. The enabled state below uses the same count.
					if (contentHolder.getChildCount() < WordListManager.MAX_LISTS) {
						// Each new row is inserted at the add button's current index, so it lands
						// just above the button and the button stays the last child.
						contentHolder.addView(new ListNameRow(context, null), contentHolder.indexOfChild(addListbtn));
					}

					addListbtn.setEnabled(contentHolder.getChildCount() < WordListManager.MAX_LISTS);
				}
			});
			contentHolder.addView(addListbtn);
			
			// The starting enabled state comes from the manager's list count. After the first
			// click, the child count decides instead.
			addListbtn.setEnabled(WordListManager.getInstance().getLists().size() < WordListManager.MAX_LISTS);
	
			this.getContentLayout().addView(dialogLayout);
		}
	}
	
	/**
	 * Drop-down adapter for the result box that shows each translation as "(label) text". Its
	 * filter returns the whole list for any constraint, so the items never narrow as the user
	 * types.
	 */
	private class SuggestionAdapter extends ArrayAdapter<SearchSuggestion> {

		private final ArrayList<SearchSuggestion> items;
        private final SuggestionFilter filter = new SuggestionFilter();
		public SuggestionAdapter(Context context, int textViewResourceId, ArrayList<SearchSuggestion> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public Filter getFilter() {
			return filter;
		}
		
	    @Override
	    public View getView(int position, View view, ViewGroup parent) {
	        // A new TextView is built for every row and the recycled view is ignored, so no row
	        // carries state from an earlier position.
	        TextView tv = new TextView(WordSearchDialog.this.context);
			tv.setTextSize(AppSettings.getTextSize() + 1);
			tv.setTextColor(AppSettings.getTextColor());
			
	        SearchSuggestion suggestion = items.get(position);

	        tv.setText("(" + suggestion.tag + ") " + suggestion.word);

			// Rows at odd positions get a faint tint of the text colour (alpha 15) to stripe the
			// list.
			if(position % 2 == 1)
				tv.setBackgroundColor(ColorUtils.withAlpha(15, AppSettings.getTextColor()));

	        return tv;
	    }
		
		private class SuggestionFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// With no items, the filter returns null instead of an empty result.
				if (items == null)
					return null;

				FilterResults filterResults = new FilterResults();
				filterResults.values = items;
				filterResults.count = items.size();

				return filterResults;
			}

			/**
			 * Nothing is published, so the adapter keeps exactly the items it was constructed
			 * with.
			 */
			protected void publishResults(CharSequence constraint, FilterResults results) {
			}
		}
	}

	/**
	 * Holds the pair that is about to be saved. The languages are written by the direction
	 * listener; the words are written by the save action right before it reads them.
	 */
	private class PendingWords {
		private String fromWord;
		private String toWord;
		private Language fromLanguage;
		private Language toLanguage;
	}
	
	/**
	 * One translation offered in the result drop-down. toString returns only the word, and
	 * Filter's default result conversion uses toString, so choosing a row puts the translation
	 * into the box without its label.
	 */
	private class SearchSuggestion {
		final String tag;
		final String word;

		SearchSuggestion(String tag, String word) {
			this.tag = tag;
			this.word = word;
		}

		@Override
		public String toString() {
			return word;
		}
	}

	private final LanguageSwitcher directionSwitch;
	private final AutoCompleteTextView searchInput;
	private final AutoCompleteTextView resultInput;
	private final IconButton clearButton;
	private final IconButton2 listButton;
			
	private final ImageView fromFlag;
	private final ImageView toFlag;

	private final PendingWords pendingWords;
	
	private final SuggestionProvider suggestionSource;
	/**
	 * Store where saved pairs are inserted and where the duplicate checks for the selected list
	 * run.
	 */
	private final TrainingDatabase wordStore;

	/**
	 * Volatile because the dialog's confirm listener writes it on the UI thread while the import
	 * loop reads it on the background thread.
	 */
	private volatile boolean importCancelled = false;
	/**
	 * Set in onTextChanged and read in the afterTextChanged of the same edit, to tell a bulk
	 * insert apart from typing.
	 */
	private boolean pasting = false;
	/**
	 * One-shot flag: when set, the next text change counts as a paste and the flag is cleared.
	 */
	private boolean pendingPaste = false;
	
	/**
	 * The search menu item swaps between these two labels as the dialog opens and closes.
	 */
	private final String searchLabel;
	private final String cancelLabel;

	/**
	 * Builds the header search box, the result box, list selection and the action menu, and wires
	 * every listener. The language direction is set as the last step, after all views and
	 * listeners exist.
	 */
	public WordSearchDialog(Activity activity, Language fromLang, Language toLang) {
		super(activity, false, true);
		
		// Initialisation runs before the suggestion provider is created or any lookup is made.
		DictionaryBootstrap.ensureInitialized(context);
		
		suggestionSource = new SuggestionProvider();
		wordStore = TrainingDatabase.getInstance(context);
		pendingWords = new PendingWords();
		
		int buttonSize = DimenUtils.dpToPx(context, 36);
		int p = DimenUtils.dpToPx(context, 5);
		
		// Asks for the soft keyboard to be shown, but only when the activity has a window.
		if(this.activity.getWindow() != null) {
			this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		
		RelativeLayout.LayoutParams switchParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switchParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		directionSwitch = new LanguageSwitcher(context);
		directionSwitch.setLayoutParams(switchParam);
		// On each direction change, suggestions are rebuilt for the new source language, both
		// flags are updated, and the languages are recorded for the next save.
		directionSwitch.setDirectionChangedListener(new LanguageSwitcher.DirectionListener() {
			@Override
			public void onDirectionChanged(Language from, Language to) {
				updateSuggestions();
				
				// Guards against a call made before the flag views exist, because this listener is
				// registered before they are created.
				if (fromFlag != null) {
					fromFlag.setImageResource(from.getFlagResId());
					toFlag.setImageResource(to.getFlagResId());
				}
				
				pendingWords.fromLanguage = from;
				pendingWords.toLanguage = to;
			}
		});
		
		RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both text boxes share these params. The left margin of one button width leaves room for
		// the flag. A right margin is added only when the target language code is "ar"; with 36dp
		// buttons that is 36dp on each side for "ar" and 36dp on the left only otherwise.
		txtParam.setMargins(buttonSize, 0, "ar".equals(toLang.getCode()) ? buttonSize :0, 0);
		
		// toFlag reuses these params too, so both flags sit at the left edge of their box, centred
		// vertically, at 36dp square.
		RelativeLayout.LayoutParams fromFlagParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		fromFlagParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		fromFlagParam.addRule(RelativeLayout.CENTER_VERTICAL);
		fromFlagParam.width = buttonSize;
		fromFlagParam.height = buttonSize;
		
		// shared by the search box and the result box
		GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(Color.argb(255, 251, 251, 251));
        bgShape.setCornerRadius(p);
		
		{ // Search Box
			RelativeLayout.LayoutParams searchBoxHolderParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
			RelativeLayout searchBoxHolder = new RelativeLayout(context);
			searchBoxHolder.setLayoutParams(searchBoxHolderParam);
	       
	        searchBoxHolder.setBackground(bgShape);
			
			RelativeLayout.LayoutParams clearBtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			clearBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			clearBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
	
			clearButton = new IconButton(context);
			clearButton.setSymbol(Symbol.CancelSmall);
			clearButton.setLayoutParams(clearBtnParam);
			clearButton.setSize(buttonSize);
			clearButton.setForeground(Color.argb(255, 10, 10, 10));
			clearButton.setPressedBackground(Color.TRANSPARENT);
			clearButton.setPressedForeground(Color.argb(180, 10, 10, 10));
	
			// The clear button starts invisible and the text watcher toggles it. INVISIBLE rather
			// than GONE keeps its space reserved.
			clearButton.setVisibility(View.INVISIBLE);
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires the watcher, which hides this button again and
					// refreshes suggestions.
					searchInput.setText("");
					showKeyboard(searchInput);
				}
			});
	
			searchInput = new AutoCompleteTextView(context);
			searchInput.setLayoutParams(txtParam);
			searchInput.setBackgroundColor(Color.TRANSPARENT);
			searchInput.setTextColor(Color.argb(255, 10, 10, 10));
			searchInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
			searchInput.setSingleLine(true);
			searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchInput.setTextSize(AppSettings.getTextSize());
			searchInput.setHint(StringResources.getString(context, "searchHint"));
			searchInput.setHintTextColor(Color.argb(120, 10, 10, 10));
			searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.03f)));
	
			// An empty adapter is attached so the box has a drop-down before the first suggestions
			// arrive.
			searchInput.setAdapter(new SuggestionListAdapter(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Suggestion>()));
	
			try {
			    Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
			    cursorField.setAccessible(true);
			    cursorField.set(searchInput, 0);
			} catch (Exception ignored) {
			}
			
			fromFlag = new ImageView(context);
			fromFlag.setLayoutParams(fromFlagParam);
			fromFlag.setClickable(true);

			fromFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					directionSwitch.swapLanguages();
				}
			});
			
			searchBoxHolder.addView(searchInput);
			searchBoxHolder.addView(clearButton);
			searchBoxHolder.addView(fromFlag);
			
			getHeaderLayout().addView(searchBoxHolder);
		}

		LinearLayout contentholder; 
		
		{ // Controller
			FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			contentholder = new LinearLayout(context);
			contentholder.setOrientation(LinearLayout.VERTICAL);
			contentholder.setLayoutParams(contentParam);
			getContentLayout().addView(contentholder);
	
			{ // Result
				resultInput = new AutoCompleteTextView(context);
				resultInput.setLayoutParams(txtParam);
				resultInput.setBackgroundColor(Color.TRANSPARENT);
				resultInput.setTextColor(Color.argb(255, 10, 10, 10));
				resultInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
				resultInput.setSingleLine(true);
				resultInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				resultInput.setTextSize(AppSettings.getTextSize());
				// The result box can be edited only with premium. This is checked again when the
				// upgrade dialog closes.
				resultInput.setEnabled(AppSettings.isPremium());
				resultInput.setHintTextColor(Color.argb(120, 10, 10, 10));
				resultInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.03f)));
		
				try {
				    Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
				    cursorField.setAccessible(true);
				    cursorField.set(resultInput, 0);
				} catch (Exception ignored) {
				}
		
				toFlag = new ImageView(context);
				toFlag.setLayoutParams(fromFlagParam);
				toFlag.setClickable(true);
		
				toFlag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						directionSwitch.swapLanguages();
					}
				});
		
				RelativeLayout.LayoutParams resultBoxHolderParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The result box is inset 45dp on each side and 10dp above and below, inside a
				// theme-coloured band.
				resultBoxHolderParam.setMargins(DimenUtils.dpToPx(context, 45), p * 2, DimenUtils.dpToPx(context, 45), p * 2);

				RelativeLayout resultBoxHolder = new RelativeLayout(context);
				resultBoxHolder.setLayoutParams(resultBoxHolderParam);
		
				resultBoxHolder.setBackground(bgShape);

				resultBoxHolder.addView(resultInput);
				resultBoxHolder.addView(toFlag);

				RelativeLayout.LayoutParams resHolderParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout resHolder = new RelativeLayout(context);
				resHolder.setLayoutParams(resHolderParam);
		
				resHolder.setBackgroundColor(AppSettings.getThemeColor());
		
				resHolder.addView(resultBoxHolder);
	
				contentholder.addView(resHolder);
			}
	
			{ // List selection
				LinearLayout.LayoutParams lbParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lbParam.gravity = Gravity.LEFT;
				lbParam.setMargins(p * 3, p, p * 3, 0);
				
				TextView lbLabel = new TextView(context);
				lbLabel.setLayoutParams(lbParam);
				lbLabel.setTextColor(ColorUtils.withAlpha(200, AppSettings.getTextColor()));
				lbLabel.setTextSize(AppSettings.getTextSize() - 1);
				
				lbLabel.setText(StringResources.getString(context, "selectList"));
				
				contentholder.addView(lbLabel);
				
				LinearLayout holder = new LinearLayout(context);
				holder.setOrientation(LinearLayout.HORIZONTAL);
				holder.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				holder.setWeightSum(1);

				contentholder.addView(holder);

				LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				listParam.setMargins(2 * p, 2 * p, 0, 2 * p);
				
				listParam.width = 0;
				listParam.weight = 1;
				
				listButton = new IconButton2(context);
				listButton.setLayoutParams(listParam);
				listButton.setMinimumHeight(DimenUtils.dpToPx(context, 59));
				listButton.setText(WordListManager.getInstance().getCurrentList().getName() + (AppSettings.isPremium() ? "" : " (Premium)"));
				// The tag holds the index of the current list in getLists(). Save, import,
				// showResult and the cycle handler all parse it back. Example: with lists [A, B,
				// C] and C current, the tag is 2.
				listButton.setTag(WordListManager.getInstance().getLists().indexOf(WordListManager.getInstance().getCurrentList()));
				listButton.setSymbol(Symbol.List);
				listButton.setEnabled(AppSettings.isPremium());
				
				holder.addView(listButton);
	
				listButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Moves to the next list and wraps around. With three lists and tag 2, the
						// index becomes 3; since 3 is not below 3, it becomes 0 and the button
						// shows the first list's name.
						int selectedIndex = Integer.parseInt(listButton.getTag().toString()) + 1;
						if(selectedIndex >= WordListManager.getInstance().getLists().size()) {
							selectedIndex = 0;
						}
						
						listButton.setTag(selectedIndex);
						
						listButton.setText(WordListManager.getInstance().getLists().get(selectedIndex).getName());
					}
				});

				LinearLayout.LayoutParams editbtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				editbtnParam.setMargins(2 * p, 2 * p, 2 * p, 2 * p);
				
				final SymbolButton editbtn = new SymbolButton(context);
				editbtn.setSymbol(Symbol.Edit);
				editbtn.setSize(DimenUtils.dpToPx(context, 59));
				editbtn.setLayoutParams(editbtnParam);
				editbtn.setFontColor(AppSettings.getThemeColor());
				editbtn.setBackColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.1f));
				editbtn.setEnabled(AppSettings.isPremium());
				
				holder.addView(editbtn);
				
				editbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The list editor opens and the selection is reset to the first list at
						// the same moment.
						new WordListDialog(context).show(getContentLayout());
						
						listButton.setTag(0);
						listButton.setText(WordListManager.getInstance().getLists().get(0).getName());
					}
				});
				
				listButton.setClipToPadding(false);
				listButton.setElevation(p);
				
				editbtn.setElevation(p);
				
				// The explanation text appears only while fewer than two lists exist.
				if(WordListManager.getInstance().getLists().size() < 2) {
					TextView explainText = new TextView(context);
					explainText.setLayoutParams(lbParam);
					explainText.setTextColor(ColorUtils.withAlpha(200, AppSettings.getTextColor()));
					explainText.setTextSize(AppSettings.getTextSize() - 2);
	
					explainText.setText(StringResources.getString(context, "DBListExpo"));
					contentholder.addView(explainText);
				}
				
				if(!AppSettings.isPremium()) {
					LinearLayout.LayoutParams upgradeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					upgradeParam.gravity = Gravity.CENTER_HORIZONTAL;
					upgradeParam.setMargins(0, p * 10, 0, 0);

					final IconButton2 upgradeButton = new IconButton2(context);
					upgradeButton.setText(StringResources.getString(context, "preUpg"));
					upgradeButton.setBackColor(Color.argb(255, 255, 165, 0));
					upgradeButton.setFontColor(Color.argb(255, 10, 10, 10));
					upgradeButton.setLayoutParams(upgradeParam);

					contentholder.addView(upgradeButton);

					upgradeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ActivityPanel dialog = DialogFactory.createUpgradeDialog(WordSearchDialog.this.activity, null, false);
							
							dialog.setVisibilityChangedListener(new DialogCallback() {
								@Override
								public void onVisibilityChanged(DialogBase dialog, boolean visible) {
									// Once the upgrade dialog hides, premium is read again so that
									// a completed upgrade enables the result box and both list
									// buttons without reopening this panel.
									if(!visible) {										
										resultInput.setEnabled(AppSettings.isPremium());
										listButton.setEnabled(AppSettings.isPremium());
										editbtn.setEnabled(AppSettings.isPremium());
									}
								}
							});
							
							dialog.show(getContentLayout());
						}
					});
				}
			}
		}

		searchLabel = StringResources.getString(context, "search");
		cancelLabel = StringResources.getString(context, "delete");
		
		getActionMenu().addItem(Symbol.Search, searchLabel, "search");
		getActionMenu().addItem(Symbol.Save, StringResources.getString(context, "save"), "save");
		getActionMenu().addItem(Symbol.Switch, StringResources.getString(context, "changeDirection"), "changeDirection");
		getActionMenu().addOverflowItem(Symbol.Plus, "Add all favorites", "addFavs");
		
		// Actions are dispatched by the tag each item was added with, not by its label.
		getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(MenuItem item, String tag) {
				if (tag.equals("search")) {
					// The Cancel symbol appears only while the dialog state listener reports the
					// dialog open; in that state this item clears the text before showing the
					// keyboard.
					if (item.getSymbol() == Symbol.Cancel) {
						searchInput.setText("");
					}
					
					showKeyboard(searchInput);
				} else if (tag.equals("save")) {
					// Both words are trimmed. A box with only spaces counts as empty and blocks
					// the save.
					pendingWords.fromWord = searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
					pendingWords.toWord = resultInput.getText() != null ? resultInput.getText().toString().trim() : "";
					
					if (pendingWords.fromWord.isEmpty() || pendingWords.toWord.isEmpty()) {
						MessageDialog.showMessage(getRootLayout(),"Cannot be saved!", "Please enter the words into the text boxes.");
						((pendingWords.fromWord.isEmpty() ? searchInput : resultInput)).requestFocus();
						return;
					}
					
					// The entry is oriented so that word1 is in the first language of the store's
					// pair. Example: with "en" first and direction de→en, "en" does not match
					// "de", so word1 becomes the English result word and langCode1 becomes "en".
					final String activeLanguage = wordStore.getLanguagePair(context)[0];
					
					// A missing tag falls back to index 0, the first list.
					int selectedIndex = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;
					
					WordList selectedList = WordListManager.getInstance().getLists().get(selectedIndex);
					
					TrainingItem entry = new TrainingItem();

					if (activeLanguage.equals(pendingWords.fromLanguage.getCode())) {
						entry.setLangCode1(pendingWords.fromLanguage.getCode());
						entry.setLangCode2(pendingWords.toLanguage.getCode());

						entry.setWord1(pendingWords.fromWord);
						entry.setWord2(pendingWords.toWord);
					} else {
						entry.setLangCode1(pendingWords.toLanguage.getCode());
						entry.setLangCode2(pendingWords.fromLanguage.getCode());

						entry.setWord1(pendingWords.toWord);
						entry.setWord2(pendingWords.fromWord);
					}
					
					// The selected list's id goes into the correct-count field. That field is what
					// hasWordWithCount and deleteByCorrectCount match on.
					entry.setCorrectCount(selectedList != null ? selectedList.getId() : 0);
					wordStore.insertItem(entry);

					ToastUtils.showToast(getRootLayout(), "Saved : " + entry.getWord1() + " - " + entry.getWord2(), Symbol.Save);
				} else if (tag.equals("changeDirection")) {
					directionSwitch.swapLanguages();
				} else if (tag.equals("addFavs")) {
					item.setEnabled(false);
					addFavorites();
				}
			}
		});
		
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// A paste is an insert of more than one character at position 0 that replaces
				// nothing. Pasting "hello" into an empty box gives start 0, before 0 and count 5.
				// Typing one letter gives count 1, so it is not a paste.
				pasting = start == 0 && before == 0 && count > 1;
				
				if (pendingPaste) {
					pasting = true;
					pendingPaste = false;
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Editable text = searchInput.getText();
				
				if(text == null)
					return;
				
				// A pasted leading space is stripped by setting the text twice, and each call
				// fires this watcher again. The first call clears the box; the second inserts the
				// trimmed text with start 0 and before 0, so it counts as a paste whenever more
				// than one character remains, and that nested call runs the search.
				if (pasting && text.toString().startsWith(" ")) {
					searchInput.setText("");
					searchInput.setText(StringUtils.trimStart(text.toString()));
					
					return;
				}
				
				updateSuggestions();

				// The clear button is hidden whenever the box is empty.
				clearButton.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);

				// While the search item shows Cancel, it stays enabled only if there is text to
				// clear.
				MenuItem searchItem = getActionMenu().findItem("search");
				if(searchItem != null && searchItem.getSymbol() == Symbol.Cancel)
					searchItem.setEnabled(text.length() != 0);
				
				// A paste runs the search at once, and the cursor is moved to the end of the
				// pasted text.
				if(pasting) {
					runSearch();
					searchInput.setSelection(text.length());
				}
			}
		});

		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A picked suggestion is looked up directly through Dictionary instead of the
				// typed text.
				Suggestion suggestion = (Suggestion) adapterView.getItemAtPosition(position);

				if(suggestion == null)
					return;

				showResult(Dictionary.lookupSuggestion(WordSearchDialog.this.context, suggestion));
			}
		});


		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Only the key-up of Enter runs the search and is consumed. The key-down event
				// passes through.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					runSearch();
					return true;
				}

				return false;
			}
		});

		setDialogStateListener(new DialogStateListener() {

			@Override
			public void onStateChanged(boolean open) {
				// While open, the item becomes Cancel with cancelLabel and is enabled only when
				// the search box has text. While closed, it is Search and always enabled.
				MenuItem searchItem = getActionMenu().findItem("search");
				if(searchItem != null) {
					searchItem.setSymbol(open ? Symbol.Cancel : Symbol.Search);
					searchItem.setText(open ? cancelLabel : searchLabel);

					if(open) {
						if(searchInput.getText().length() == 0)
							searchItem.setEnabled(false);
						else
							searchItem.setEnabled(true);
					} else
						searchItem.setEnabled(true);
				}
			}
		});

		// The starting direction is whichever has been used more often; a tie keeps
		// fromLang→toLang. Example: 5 reverse uses against 3 forward start as toLang→fromLang.
		if (AppSettings.getReverseUseCount() > AppSettings.getForwardUseCount()) {
			directionSwitch.setLanguages(toLang, fromLang);
		} else {
			directionSwitch.setLanguages(fromLang, toLang);
		}
	}
	
	/**
	 * Opens a non-cancelable busy message with a progress bar added as the last child of its
	 * content, sets the cancel hook, then starts the import.
	 */
	private void addFavorites() {				
		final MessageDialog dialog = MessageDialog.create(context, "Please wait.", "Favorites are adding to the word list.");
		
		dialog.setCancelable(false);
		dialog.show(getRootLayout());
		dialog.setBusy(true);
		
		final int p = DimenUtils.dpToPx(context, 10);

		LinearLayout.LayoutParams prgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bar is 20dp tall, with 10dp margins at the sides and bottom.
		prgParams.height = 2 * p;

		prgParams.setMargins(p, 0, p, p);

		PercentBarView pb = new PercentBarView(context);
		pb.setFrontColor(Color.argb(255, 235, 235, 235));
		pb.setBackColor(Color.argb(255, 180, 180, 180));
		pb.setTextColor(Color.argb(255, 30, 30, 30));

		pb.setLayoutParams(prgParams);

		dialog.getContentLayout().addView(pb);

		// Confirming only sets the flag. The loop stops at its next check, and entries already
		// inserted stay in the store.
		dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
			@Override
			public void onConfirm(MessageDialog sender, MessageDialog.ConfirmResult result) {
				importCancelled = true;
			}
		});

		importWords(dialog);
	}
	
	/**
	 * Imports favorites stored under either language of the current direction into the selected
	 * list as training entries, on a background task. A progress update is posted to the UI thread
	 * for each item.
	 */
	private void importWords(final MessageDialog dialog) {
		// Direction codes and the selected list are read here on the UI thread, before the task
		// starts, because Android views must only be touched from that thread.
		final String activeLanguage = wordStore.getLanguagePair(context)[0];
		final FavoritesDb favoritesDb = FavoritesDb.getInstance(context);
		
		final String fromLang = directionSwitch.getFromLanguage().getCode();
		final String toLang = directionSwitch.getToLanguage().getCode();
		
		int selectedIndex = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;		
		final WordList selectedList = WordListManager.getInstance().getLists().get(selectedIndex);
		
		new BackgroundTask().execute(new BackgroundTask.BackgroundWork<Object>() {

			@Override
			public Object call() {

				// Favorites filed under the source code and under the target code are merged into
				// one list that the loop works through.
				final ArrayList<HistoryItem> items = favoritesDb.getFavorites(fromLang);
				items.addAll(favoritesDb.getFavorites(toLang));
				
				TrainingItem entry;
				
				int k = 0;

				while (k < items.size() && !importCancelled) {

					// Progress is the share of items done before this one. Example: item k=3 of 8
					// gives 3*100/8 = 37.5, which truncates to 37.
					final int percent = (int) (k * 100f / items.size());

					WordSearchDialog.this.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The bar is found as the content layout's last child. If anything
							// else ended up last, the update is skipped.
							View lastChild = dialog.getContentLayout().getChildAt(dialog.getContentLayout().getChildCount() - 1);
							if (lastChild instanceof PercentBarView) {
								((PercentBarView) lastChild).setPercent(percent);
							}
						}
					});
					
					try {
						HistoryItem item = items.get(k);

						
						// Both codes are passed through Language.fromCode so they compare in the
						// same form as activeLanguage and the stored codes.
						String fromCode = Language.fromCode(item.getFromLanguage()).getCode();
						String toCode = Language.fromCode(item.getToLanguage()).getCode();

						// The favorite is skipped if its word, or its stored meaning, is already
						// in the selected list.
						if (wordStore.hasWordWithCount(fromCode, item.getWord(), selectedList != null ? selectedList.getId() : 0) || (item.getMeaning() != null && wordStore.hasWordWithCount(toCode, item.getMeaning(), selectedList != null ? selectedList.getId() : 0))) {
							k++;
							continue;
						}
						
						entry = null;
						
						// A stored meaning is used as it is. Without one, the word is looked up
						// and paired with its best-scored translation; a null lookup leaves entry
						// null, and nothing is inserted.
						if(item.getMeaning() != null) {							
							entry = new TrainingItem();
							entry.setLangCode1(activeLanguage.equals(fromCode) ? fromCode : toCode);
							entry.setLangCode2(activeLanguage.equals(fromCode) ? toCode : fromCode);
	
							entry.setWord1(activeLanguage.equals(fromCode) ? item.getWord() : item.getMeaning());
							entry.setWord2(activeLanguage.equals(fromCode) ? item.getMeaning() : item.getWord());
	
							entry.setCorrectCount(selectedList == null ? 0 : selectedList.getId());
						} else {
							LookupResult result = Dictionary.lookup(WordSearchDialog.this.context, item.getWord(), Language.fromCode(item.getFromLanguage()), Language.fromCode(item.getToLanguage()));

							if(result != null) {
								entry = new TrainingItem();
								entry.setLangCode1(activeLanguage.equals(result.getEntry().getSourceLanguage().getCode()) ? result.getEntry().getSourceLanguage().getCode() : result.getEntry().getTargetLanguage().getCode());
								entry.setLangCode2(activeLanguage.equals(result.getEntry().getSourceLanguage().getCode()) ? result.getEntry().getTargetLanguage().getCode() : result.getEntry().getSourceLanguage().getCode());
		
								entry.setWord1(activeLanguage.equals(result.getEntry().getSourceLanguage().getCode()) ? result.getEntry().getWord() : bestTranslation(result.getMeanings()));
								entry.setWord2(activeLanguage.equals(result.getEntry().getSourceLanguage().getCode()) ? bestTranslation(result.getMeanings()) : result.getEntry().getWord());
		
								entry.setCorrectCount(selectedList == null ? 0 : selectedList.getId());
							}
						}
						
						// Only pairs where both words are shorter than 14 characters are inserted.
						// "house" passes, while "extraordinarily" (15 characters) is dropped.
						if (entry != null && entry.getWord1().length() < 14 && entry.getWord2().length() < 14) {							
							wordStore.insertItem(entry);
						}
					} catch (Exception ignored) {
					}

					k++;
				}

				return null;
			}
		}, new BackgroundTask.ResultHandler<Object>() {

			@Override
			public void onResult(Object object) {
				// The finished dialog stops its busy state, shows its cancel button, changes its
				// title and hides the progress bar.
				if (dialog != null) {
					dialog.setBusy(false);
					dialog.setCancelButtonVisible(true);

					dialog.setTitleText("All favorites added to the word list.");
					dialog.setMessageText("");
					
					View lastChild = dialog.getContentLayout().getChildAt(dialog.getContentLayout().getChildCount() - 1);
					if (lastChild instanceof PercentBarView) {						
						lastChild.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * Returns the text of the highest-scored translation across all meanings. The first of several
	 * equal top scores wins because the comparison is strictly greater. Example: scores 0.4, 0.9,
	 * 0.9 give the first 0.9. With no translations at all, it returns "".
	 */
	private String bestTranslation(Meaning[] meanings) {
		String best = "";
		float bestScore = -1;
		
		for(Meaning m : meanings) {
			for(int i = 0 ; i < m.getTranslations().length ; i++) {
				if(m.getTranslations()[i].getScore() > bestScore) {
					bestScore = m.getTranslations()[i].getScore();
					best = m.getTranslations()[i].getText();
				}
			}
		}
		
		return best;
	}
		
	/**
	 * Flattens meanings into one suggestion per translation, tagged with its meaning's label, in
	 * meaning order and then translation order. Returns null for null or empty input.
	 */
	private ArrayList<SearchSuggestion> toSuggestions(Meaning[] meanings) {
		if(meanings == null || meanings.length == 0)
			return null;
		
		ArrayList<SearchSuggestion> result = new ArrayList<>();
		
		for(Meaning m : meanings) {
			for(Translation t : m.getTranslations()) {
				result.add(new SearchSuggestion(m.getLabel(), t.getText()));
			}
		}
		
		return result;
	}
		
	/**
	 * Normalises the typed text and looks it up in the current direction. An empty box does
	 * nothing.
	 */
	private void runSearch() {
		String input = searchInput.getText().toString();

		if(input.isEmpty()) {
			return;
		}

		// Outer spaces are trimmed; " tree " becomes "tree".
		if(input.startsWith(" ") || input.endsWith(" "))
			input = input.trim();
		
		// Each pass halves runs of spaces until none is longer than one. "a    b" becomes "a  b"
		// and then "a b".
		while(input.contains("  ")) {
			input = input.replace("  ", " ");
		}
		
		showResult(Dictionary.lookup(context, input, directionSwitch.getFromLanguage(), directionSwitch.getToLanguage()));
	}
	
	/**
	 * Asks the provider only when it accepts the current text for the source language. Each update
	 * installs a new adapter and hands it the query; a null result keeps the previous adapter.
	 */
	private void updateSuggestions() {
		if (suggestionSource.isSuggestableIn(searchInput.getText().toString(), directionSwitch.getFromLanguage())) {
			ArrayList<Suggestion> suggestions = suggestionSource.suggestIn(context, searchInput.getText().toString(), directionSwitch.getFromLanguage(), directionSwitch.getToLanguage());
			if(suggestions != null) {
				SuggestionListAdapter adapter = new SuggestionListAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);

				searchInput.setAdapter(adapter);

				adapter.setQuery(searchInput.getText());
			}
		}
	}
	
	/**
	 * Hides the keyboard and drop-down, then fills the result box and its suggestion list from the
	 * lookup. A null result clears both.
	 */
	private void showResult(LookupResult result) {
		hideKeyboard();
		
		searchInput.dismissDropDown();
		
		boolean exists = false;
		
		if(result != null) {
			int selectedIndex = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;		
			WordList selectedList = WordListManager.getInstance().getLists().get(selectedIndex);
			
			// The pair counts as existing when either the source word or its best translation is
			// already in the selected list.
			if(wordStore.hasWordWithCount(result.getEntry().getSourceLanguage().getCode(), result.getEntry().getWord(), selectedList != null ? selectedList.getId() : 0) || wordStore.hasWordWithCount(result.getEntry().getTargetLanguage().getCode(), bestTranslation(result.getMeanings()), selectedList != null ? selectedList.getId() : 0))
				exists = true;
			
			// Sorting comes before building suggestions, so the drop-down follows the sorted
			// meaning order.
			result.sortMeanings();
			
			ArrayList<SearchSuggestion> suggestions = toSuggestions(result.getMeanings());
			
			resultInput.setAdapter(new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions));
			resultInput.setText(bestTranslation(result.getMeanings()));
		} else {
			resultInput.setAdapter(new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<SearchSuggestion>()));
			resultInput.setText("");
		}
		
		if(exists) {
			// The warning stays on screen for 2000 ms.
			ToastUtils.showToast(getRootLayout(), "This word exists in the database!", Symbol.Exclamation, 2000);
		}
	}
}
