/*
 * Hosts one page, picked by the integer "pageId" intent extra, which is 1 when absent. onCreate
 * builds the matching BasePanel subclass with languages from the shared WordSelection and shows
 * its root layout. An id with no case leaves the screen empty. onStart and onStop pass visibility
 * to the page through setActive and keep the static isStarted flag up to date. finish detaches the
 * activity from BasePanel and closes the page before finishing.
 */
package com.bratenix.englatinfree;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cards.CardsScreen;
import chart.ChartScreen;
import com.bratenix.dictionarylibrary.Flashcard.FlashcardView;
import com.bratenix.dictionarylibrary.Writing.WritingPage;
import app.search.DictionaryPanel;
import app.quiz2.QuizScreen;
import app.favorites.FavoritesPanel;
import quiz2.GameScreen;
import info.InfoScreen;
import list.ListScreen;
import memo.MemoScreen;
import menu.MenuScreen;
import panels.BasePanel;
import app.practice.PracticeScreen;
import app.quiz3.ResultsDialog;
import app.search2.SearchPage;
import app.settings.SettingsPanel;
import text.TextScreen;
import app.dict.WordSearchDialog;
import app.dict.WordsScreen;
import app.translate.TranslatorPanel;
import utils.AppSettings;

public class AppsActivity  extends AppCompatActivity {
	/**
	 * Because the field is static, it reflects the most recent onStart or onStop of any instance.
	 */
	public static boolean isStarted = false;
	/**
	 * Stays null when pageId matches no case; every use checks for that.
	 */
	private BasePanel currentPage;
	
	@Override
	public void finish() {
		BasePanel.setActivity(this, null);
		if (currentPage != null) {
			currentPage.onClose();
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();
		// Settings are initialized before the background color and the pages read them.
		AppSettings.init(context);
		
		getWindow().getDecorView().setBackgroundColor(AppSettings.getBackgroundColor());
		// Pages read the word selection through this static field.
		BasePanel.wordSelection = WordSelection.getInstance(context);
		
		// Get page parameter
		int pageId = getIntent().getIntExtra("pageId", 1);
		// Ids 1 to 26 each pick a page, except 19. Id 19 or any other id falls to default and
		// leaves currentPage null. Each page takes the source and target pair, the study language
		// or the training language, as it needs.
		switch(pageId) {
			case 1:
				// Page 1 is the one MainActivity opens for a word found in the dictionary, and at
				// startup when starting with the dictionary is set.
				currentPage = new SearchPage(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 2:
				// Page 2 is the one MainActivity opens for any other incoming word.
				currentPage = new TranslatorPanel(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 3:
				currentPage = new FavoritesPanel(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 4:
				currentPage = new DictionaryPanel(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 5:
				currentPage = new MenuScreen(this);
				break;
			case 6:
				currentPage = new TextScreen(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 7:
				currentPage = new FlashcardView(this, WordSelection.getInstance(context).getStudyLanguage());
				break;
			case 8:
				currentPage = new app.quiz3.QuizView(this, WordSelection.getInstance(context).getStudyLanguage().getCode());
				break;
			case 9:
				currentPage = new InfoScreen(this);
				break;
			case 10:
				currentPage = new ListScreen(this);
				break;
			case 11:
				currentPage = new WritingPage(this, WordSelection.getInstance(context).getTrainingLanguage());
				break;	
			case 12:
				currentPage = new QuizScreen(this, WordSelection.getInstance(context).getTrainingLanguage().getCode());
				break;
			case 13:
				currentPage = new GameScreen(this);
				break;
			case 14:
				currentPage = new app.quiz.QuizView(this, WordSelection.getInstance(context).getStudyLanguage(), WordSelection.getInstance(context).getTrainingLanguage());
				break;
			case 15:
				currentPage = new CardsScreen(this, WordSelection.getInstance(context).getTrainingLanguage());
				break;
			case 16:
				currentPage = new PracticeScreen(this, WordSelection.getInstance(context).getTrainingLanguage());
				break;
			case 17:
				currentPage = new MemoScreen(this, WordSelection.getInstance(context).getStudyLanguage().getCode());
				break;
			case 18:
				currentPage = new quiz.QuizView(this, WordSelection.getInstance(context).getTrainingLanguage());
				break;
			case 20:
				currentPage = new ResultsDialog(this);
				break;
			case 21:
				currentPage = new WordSearchDialog(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			case 22:
				currentPage = new WordsScreen(this);
				break;
			case 23:
				currentPage = new SettingsPanel(this, WordSelection.getInstance(context));
				break;
			case 24:
				currentPage = new app.history.HistoryView(this);
				break;
			case 25:
				currentPage = new ChartScreen(this, WordSelection.getInstance(context).getTrainingLanguage().getCode());
				break;
			case 26:
				currentPage = new app.favorites.HistoryView(this, WordSelection.getInstance(context).getSourceLanguage(), WordSelection.getInstance(context).getTargetLanguage());
				break;
			default:
				break;
		}
		
		if(currentPage != null) {
			// The page's root layout becomes the whole window content.
			setContentView(currentPage.getRootLayout());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		isStarted = true;
		if(currentPage != null) {
			// Tells the page it is visible; onStop turns this off again.
			currentPage.setActive(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStarted = false;
		if(currentPage != null) {
			currentPage.setActive(false);
		}
	}
}
