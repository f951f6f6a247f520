/*
 * Builds the start screen, a scrolling word list over a menu of page buttons. It opens
 * AppsActivity with a pageId for each button, or for an incoming word or page id. onCreate
 * initializes settings, ads, the word selection and language utilities, and on first run installs
 * the training data behind a dialog that can't be cancelled. It starts the overlay service when
 * allowed, then routes the intent, or opens page 1 if starting with the dictionary is set.
 * onRestart reapplies theme and language after a settings change, restarts the overlay when asked,
 * and shows the ad banner.
 */
package com.bratenix.englatinfree;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratenix.dictionarylibrary.Controls.MainMenuView;
import com.bratenix.dictionarylibrary.Controls.WordListView;
import com.google.android.gms.ads.MobileAds;

import languages.LanguageUtils;
import panels.BasePanel;
import app.search2.Dictionary;
import app.settings.SettingsPanel;
import app.dict.TrainingDatabase;
import ui.AdBanner;
import dialogs.MessageDialog;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

public class MainActivity extends AppCompatActivity {
	private Context appContext;
    private WordListView mainView;
    private MainMenuView menuView;
	private RelativeLayout rootLayout;
	
	/**
	 * Returns true only when it started AppsActivity. A trimmed word under 30 chars that the
	 * dictionary holds in either direction goes to page 1, and any other word goes to page 2.
	 * Example: sharing " hello " checks "hello" and opens page 1 if found, else page 2; a 40-char
	 * text opens page 2 without a lookup.
	 */
	private boolean routeIncomingIntent(){
		int pageId = 0;
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		String incomingWord = intent.getStringExtra("word");
		// The "word" extra wins; shared plain text is used only when it is absent.
		if(incomingWord == null && Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)){
			incomingWord = intent.getStringExtra(Intent.EXTRA_TEXT);
		}
		
		// Check if word found
		if(incomingWord != null) {
			incomingWord = incomingWord.trim();
			pageId = 2;
			if(incomingWord.length() < 30 && (
			   Dictionary.containsWord(getApplicationContext(), incomingWord, 
					   WordSelection.getInstance(appContext).getSourceLanguage(),
					   WordSelection.getInstance(appContext).getTargetLanguage()
					   )
					|| Dictionary.containsWord(getApplicationContext(), incomingWord, 
					   WordSelection.getInstance(appContext).getTargetLanguage(),
					   WordSelection.getInstance(appContext).getSourceLanguage()
					   ))) {
				pageId = 1;
			}
		}else {
			// Without a word the pageId extra is used, 0 when absent, so a plain launch returns
			// false.
			pageId = getIntent().getIntExtra("pageId", 0);
		}
		
		if(pageId>0) {
			Intent pageIntent = new Intent(getApplicationContext(), AppsActivity.class);
			pageIntent.putExtra("pageId", pageId);
			// The word goes along as an extra, and is null when routing by pageId.
			pageIntent.putExtra("word", incomingWord);
			startActivity(pageIntent);
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Each menu button opens AppsActivity on its page id, without a word.
	 */
	private final MainMenuView.OnButtonClickListener pageClickListener = new MainMenuView.OnButtonClickListener() {
        @Override
        public void onButtonClick(int pageId) {
            Intent intent = new Intent(getApplicationContext(), AppsActivity.class);
            intent.putExtra("pageId", pageId);            
            startActivity(intent);
        }
    };
    
	private void showAdBanner(){
    	if(AdBanner.isEnabled()){
			AdBanner adBanner = new AdBanner(this);
			adBanner.attachTo(rootLayout);
    	}
	}
	
	private void applyStatusBarStyle(){
		Window window = getWindow();
		// This flag is needed for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppSettings.getStatusBarColor());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens.
		if(getWindow() != null)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		appContext = getApplicationContext();
		
		AppSettings.init(appContext);
		try{	
			// Ads are initialized only when not disabled. Any exception is swallowed so startup
			// goes on.
			if(!AppSettings.isAdsDisabled()){
				MobileAds.initialize(this);
			}
		}catch (Exception ex){}
		AdBanner.initialize();

		getWindow().getDecorView().setBackgroundColor(AppSettings.getBackgroundColor());
		applyStatusBarStyle();

		// Initialize word selection
		BasePanel.wordSelection = WordSelection.getInstance(appContext);
		// Language utilities are set up with the source language's locale and released in
		// onDestroy.
		LanguageUtils.setup(appContext,  LanguageUtils.forName(WordSelection.getInstance(appContext).getSourceLanguage().getLocaleName()));
		
		// Root
		int p = DimenUtils.dpToPx(appContext, 5);
		rootLayout = new RelativeLayout(appContext);
		// The scroll view fills the root, which stays the parent for the ad banner, so the banner
		// sits outside the scrolling content.
		setContentView(rootLayout);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrollView = new ScrollView(appContext);
		scrollView.setLayoutParams(rootLayoutParams);
		rootLayout.addView(scrollView);
		
		// Content
		FrameLayout.LayoutParams cLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		LinearLayout contentLayout = new LinearLayout(appContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(cLayoutParams);
		scrollView.addView(contentLayout);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainView = new WordListView(appContext, WordSelection.getInstance(appContext).getSourceLanguage(), WordSelection.getInstance(appContext).getTargetLanguage());
        mainView.setLayoutParams(mLayoutParams);
		contentLayout.addView(mainView);

		LinearLayout.LayoutParams bLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bLayoutParams.setMargins(p, 0, p, p * 4);
		menuView = new MainMenuView(appContext, WordSelection.getInstance(appContext).showMainButtons(), WordSelection.getInstance(appContext).showExtraButtons(), WordSelection.getInstance(appContext).getTrainingLanguage().getCode());
		menuView.setLayoutParams(bLayoutParams);
		menuView.setOnButtonClickListener(pageClickListener);
		contentLayout.addView(menuView);

		// Install the database if it isn't installed yet
		if(!AppSettings.isDatabaseInstalled()) {
			MessageDialog installDialog = MessageDialog.create(appContext, StringResources.getString(appContext, "dbInsTitle"), StringResources.getString(appContext, "dbInsMess"));
			installDialog.setCancelable(false);
			// The dialog is shown over the scroll view and handed to installTrainingData together
			// with this activity.
			installDialog.show(scrollView);
			
			TrainingDatabase db = TrainingDatabase.getInstance(appContext);
			db.installTrainingData(this, installDialog);
		}

		// Start the overlay service when drawing overlays is allowed
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 // Settings.canDrawOverlays needs API 23
					&& Settings.canDrawOverlays(this)) {
					// Any exception from the permission check or the service start is ignored so
					// startup goes on.
					startService(new Intent(this, OverlayShowingService.class));
			}
		}catch (Exception ex){}

		// routeIncomingIntent runs first, so the start-with-dictionary setting applies only when
		// the intent routed nowhere.
		if(!routeIncomingIntent() && AppSettings.isStartWithDictionary()) {
			Intent intent = new Intent(appContext, AppsActivity.class);
			intent.putExtra("pageId", 1);
			startActivity(intent);
		}

		// The banner is loaded here but attached only by showAdBanner in onRestart.
		AdBanner.load(appContext);
	}
	
	@Override
	protected void onDestroy() {
		LanguageUtils.release();
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(SettingsPanel.settingsChanged) {
			// The flag is cleared before reapplying, so each settings change is handled once.
			SettingsPanel.settingsChanged = false;
			mainView.applyTheme();
			mainView.refreshContent();
			getWindow().getDecorView().setBackgroundColor(AppSettings.getBackgroundColor());
			menuView.setLanguage(WordSelection.getInstance(appContext).getTrainingLanguage().getCode());
			applyStatusBarStyle();
		}

		if(SettingsPanel.overlayRequested) {
			// This flag is cleared before use, like settingsChanged. It gets the same API and
			// permission check as onCreate.
			SettingsPanel.overlayRequested = false;

			// Start the overlay service when drawing overlays is allowed
			try {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Settings.canDrawOverlays(this)) {
					startService(new Intent(this, OverlayShowingService.class));
				}
			}catch (Exception ex){}
		}
		showAdBanner();
	}
}
