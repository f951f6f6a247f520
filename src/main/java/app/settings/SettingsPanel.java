/*
 * Builds a scrolling settings screen inside a BasePanel by stacking six SettingsSection blocks in
 * a vertical container: upgrade, theme, functions, speech, widget and about. Each block's body
 * comes from a build*Panel helper. Most controls read their starting value from AppSettings and
 * write the new value back from their own listener, so there is no separate save step. Several
 * handlers also raise the static settingsChanged flag, and the overlay button raises
 * overlayRequested; this class sets both flags but never reads or resets them. createDivider reads
 * the container's layout params, so the container must exist before any build*Panel helper runs.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import account.Account;
import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import app.quiz3.QuestionView;
import com.bratenix.dictionarylibrary.Controls.MainMenuView;
import symbols.IconButton2;
import controls.SettingsSwitch;
import symbols.Symbol;
import dialogs.ColorPicker;
import dialogs.LanguagePicker;
import dialogs.MessageDialog;
import languages.Language;
import languages.LanguageStore;
import languages.LanguageUtils;
import panels.BasePanel;
import panels.DialogFactory;
import panels.SettingsSection;
import pickers.NumberPicker;
import shapes.DividerView;
import shapes.LineCoordinate;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;

public class SettingsPanel extends BasePanel {

    /**
     * Set to true by the font size, light theme, random word, random phrase, theme color, main
     * menu mode and native language handlers. Being static, it is shared by every SettingsPanel
     * instance and outlives this one; nothing in this class sets it back to false.
     */
    public static boolean settingsChanged = false;
    /**
     * Becomes true only after the overlay-permission settings screen has been launched from the
     * function panel. Like settingsChanged, it is static and never cleared here.
     */
    public static boolean overlayRequested = false;
    /**
     * Vertical column placed inside the ScrollView; the constructor appends the sections to it in
     * display order. createDivider subtracts this view's left and right margins from the screen
     * width, so it relies on this field already being assigned.
     */
    private final LinearLayout container;
	/**
	 * A single LayoutParams object that every label from createLabel shares. Changing its margins
	 * later would move all labels at once.
	 */
	private final LinearLayout.LayoutParams itemParams;
	/**
	 * Base margin unit, in pixels, obtained from DimenUtils.dpToPx(context, 10). Layouts in this
	 * class use half, double or triple of it.
	 */
	private final int spacing;
	/**
	 * Source of the native, foreign, left and right languages read by the function and speech
	 * panels and by tagClickListener.
	 */
	private final LanguageStore languageStore;
    /**
     * Created lazily on the first tap of the theme color button, then reused for later taps, so
     * its color listener is attached only once.
     */
    private ThemeColorPanel colorPanel;

	/**
	 * Runs super(activity, false, true) first, then builds header, scroll area and sections in
	 * order. tagClickListener is an instance field with an initializer, so it is assigned before
	 * this body runs and is non-null when buildSpeechPanel attaches it.
	 */
	public SettingsPanel(Activity activity, LanguageStore languageStore) {
		super(activity, false, true);
		this.languageStore = languageStore;

		// The panel background is the app back color passed through adjustBrightness with -0.05.
		setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

		spacing = DimenUtils.dpToPx(context, 10);

		// The title bar buttons take no space.
		getTitleBar().setButtonsVisibility(View.GONE);

		// Label params: half spacing on the left and bottom, full spacing on top, no right margin.
		// With spacing at 20 px, the margins are 10, 20, 0 and 10.
		itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(spacing / 2, spacing, 0, spacing / 2);

		// Create the main ScrollView
		RelativeLayout.LayoutParams layoutScrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The ScrollView fills the content layout, so a settings list taller than the screen can
		// scroll while the header stays fixed.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(layoutScrollViewParams);

		getContentLayout().addView(scrollView);
		
		FrameLayout.LayoutParams layoutContainerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The column matches the ScrollView's width but wraps its height, so the ScrollView can
		// measure it taller than itself and scroll.
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(layoutContainerParams);

		scrollView.addView(container);

		// Add a premium sign for premium accounts
		if (AppSettings.isPremium()) {

			// The header text is "Premium" alone for unlimited accounts. Otherwise a dash and the
			// remaining time are appended.
			String premiumContent = "Premium";

			if (!AppSettings.isUnlimited()) {
				// Remaining time is the expiry timestamp minus the current time in milliseconds,
				// formatted by Account.formatRemaining. If the expiry has already passed, the
				// value handed over is negative.
				premiumContent +=" - " + Account.formatRemaining(AppSettings.getPremiumExpiry()
						- System.currentTimeMillis());
			}

			RelativeLayout.LayoutParams premiumParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The header text is centered in both directions; this assumes getHeaderLayout() is a
			// RelativeLayout, because the params built here are RelativeLayout params.
			premiumParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			TextView txtPremium = new TextView(context);
			txtPremium.setTextSize(18);
			txtPremium.setText(premiumContent);
			txtPremium.setTextColor(Color.WHITE);
			txtPremium.setLayoutParams(premiumParams);

			getHeaderLayout().addView(txtPremium);

		}

		LinearLayout.LayoutParams sectionParams;

		// One params object is shared by all six sections, giving each a full spacing margin on
		// every side.
		sectionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sectionParams.setMargins(spacing, spacing, spacing, spacing);
		
		// UPGRADE SECTION
		SettingsSection upgradeSection = new SettingsSection(context);
		upgradeSection.setHeaderText(StringResources.getString(context, "preUpg"));
		upgradeSection.setLayoutParams(sectionParams);

		LinearLayout.LayoutParams lparDialog = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The upgrade dialog is inset by two spacing units on the left and right and has no
		// vertical margin.
		lparDialog.setMargins(spacing * 2, 0, spacing * 2, 0);

		// The upgrade section's body is a DialogFactory built with a null second argument and
		// false; nothing else in this class configures it.
		DialogFactory dialog = new DialogFactory(this.activity, null, false);
		dialog.setLayoutParams(lparDialog);

		// Set the upgrade dialog
		upgradeSection.setPanel(dialog);

		container.addView(upgradeSection);
		
		// THEME SECTION
		SettingsSection themeSection = new SettingsSection(context);
		themeSection.setHeaderText(StringResources.getString(context, "themeSets"));
		// Each section is added to the container right after it is built, so the order of these
		// blocks is the on-screen order.
		themeSection.setPanel(buildThemePanel());
		themeSection.setLayoutParams(sectionParams);
		
		container.addView(themeSection);
		
		// FUNCTION SECTION
		SettingsSection fncSection = new SettingsSection(context);
		fncSection.setHeaderText(StringResources.getString(context, "funcSets"));
		fncSection.setPanel(buildFunctionPanel());
		fncSection.setLayoutParams(sectionParams);
		
		container.addView(fncSection);
		
		// SPEECH SECTION
		SettingsSection speechSection = new SettingsSection(context);
		speechSection.setHeaderText(StringResources.getString(context, "speechSets"));
		speechSection.setPanel(buildSpeechPanel());
		speechSection.setLayoutParams(sectionParams);
		
		container.addView(speechSection);
		
		// WIDGET SECTION
		SettingsSection widgetSection = new SettingsSection(context);
		widgetSection.setHeaderText(StringResources.getString(context, "widgetSets"));
		widgetSection.setPanel(buildWidgetPanel());
        widgetSection.setLayoutParams(sectionParams);
		
		container.addView(widgetSection);
		
		// ABOUT SECTION
		SettingsSection abtSection = new SettingsSection(context);
		abtSection.setHeaderText(StringResources.getString(context, "about"));
		abtSection.setPanel(buildAboutPanel());
		abtSection.setLayoutParams(sectionParams);
		
        container.addView(abtSection);
    }

    private LinearLayout buildAboutPanel() {

        LinearLayout.LayoutParams layoutParams;
        LinearLayout panel = new LinearLayout(context);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(panelParams);

        // Mail Entry
        IconButton2 iconButtonMail;

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spacing * 2, spacing, spacing * 2, spacing);

        iconButtonMail = new IconButton2(context);
        iconButtonMail.setSymbol(Symbol.Mail);
        iconButtonMail.setText("Mail");
        iconButtonMail.setLayoutParams(layoutParams);
        iconButtonMail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
                    // The subject is the app name from the string resources.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@studio.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, StringResources.getString(context, "app_name"));
                    // If no app can handle the intent, startActivity throws; the empty catch below
                    // swallows that, so the tap does nothing.
                    activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception ex)
                {

                }
            }
        });

        panel.addView(iconButtonMail);

        // More apps

        IconButton2 iconButtonMoreApp;

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spacing * 2, spacing, spacing * 2, spacing);

        iconButtonMoreApp = new IconButton2(context);
        iconButtonMoreApp.setSymbol(Symbol.Android);
        iconButtonMoreApp.setText(StringResources.getString(context, "ourApps"));
        iconButtonMoreApp.setLayoutParams(layoutParams);
        iconButtonMoreApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // Opens the developer's store page with ACTION_VIEW. As with the mail button,
                    // any failure to start an activity is swallowed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
                } catch (Exception ex)
                {

                }
            }
        });

        panel.addView(iconButtonMoreApp);

        // Share application
        IconButton2 iconButtonShare;

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spacing * 2, spacing, spacing * 2, spacing);

        iconButtonShare = new IconButton2(context);
        iconButtonShare.setSymbol(Symbol.Share);
        iconButtonShare.setText(StringResources.getString(context, "shareApp"));
        iconButtonShare.setLayoutParams(layoutParams);
        iconButtonShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The shared text is the app name, a newline, and a store listing URL built
                    // from this app's own package name, so it follows whichever package is
                    // installed.
                    String share = StringResources.getString(context, "app_name") + "\n";

                    share += "https://play.google.com/store/apps/details?id=" + context.getPackageName();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
                } catch (Exception ex) {

                }
            }
        });

        panel.addView(iconButtonShare);

        // Privacy Policy
        IconButton2 iconButtonPrivacyPolicy;

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spacing * 2, spacing, spacing * 2, spacing);

        iconButtonPrivacyPolicy = new IconButton2(context);
        iconButtonPrivacyPolicy.setText("Privacy Policy");
        iconButtonPrivacyPolicy.setLayoutParams(layoutParams);
        // Routed through openPrivacyPolicy, which also swallows any failure to start the browser.
        iconButtonPrivacyPolicy
                .setOnClickListener(view -> openPrivacyPolicy(view));

        panel.addView(iconButtonPrivacyPolicy);

        String thankContent = "Thanks to all our users for supporting us.";

        // An extra acknowledgement paragraph is added only when the running package name equals
        // this one exact value.
        if ("com.bratenix.espengfree".equals(context.getPackageName()))
        {
            thankContent += "\n\n"
                    + "Especially, thanks to Alex Sample for the invaluable contributions.";
        }

        thankContent += "\n\n\nGood learning...";

        TextView txtThanks;

        LinearLayout.LayoutParams layoutParamsThanks = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsThanks.setMargins(spacing * 2, spacing * 3, spacing * 2, spacing);

        txtThanks = new TextView(context);

        txtThanks.setTextColor(AppSettings.getTextColor());
        txtThanks.setTextSize(17);
        txtThanks.setGravity(Gravity.CENTER_HORIZONTAL);
        txtThanks.setText(thankContent);
        txtThanks.setLayoutParams(layoutParamsThanks);

        panel.addView(txtThanks);

        String aboutContent = "";

        try
        {
            aboutContent = "Version : "
                    + context
                    .getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            0).versionName;
        } catch (Exception ex)
        {

        }

        aboutContent += "\n\n" + "\n" + "\u00a9 2016-2023 by Example Studio";

        TextView txtAbout;

        LinearLayout.LayoutParams layoutParamsAbout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsAbout.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsAbout.setMargins(spacing, spacing * 3, spacing, spacing);

        txtAbout = new TextView(context);

        // Alpha 200 out of 255 makes the version text slightly fainter than the thanks text above
        // it.
        txtAbout.setTextColor(ColorUtils.withAlpha(200, AppSettings.getTextColor()));
        txtAbout.setTextSize(14);
        txtAbout.setText(aboutContent);
        txtAbout.setLayoutParams(layoutParamsAbout);
        txtAbout.setGravity(Gravity.CENTER_HORIZONTAL);

        panel.addView(txtAbout);

        return panel;

    }

    /**
     * Builds the function body: native language, word list, user level, three switches, the test
     * question count picker and, on newer Android releases, the overlay permission button.
     * Dividers are placed between groups.
     */
    private LinearLayout buildFunctionPanel() {

        LinearLayout.LayoutParams layoutParams;
        LinearLayout panel = new LinearLayout(context);
        LinearLayout.LayoutParams panelParams;

        panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(spacing * 2, 0, spacing * 2, 0);

        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(panelParams);

        // Label Native Language
        TextView txtNativeLanguage = createLabel(StringResources.getString(context, "yourLang"));
        panel.addView(txtNativeLanguage);

        // Button Native Language
        IconButton2 iconButtonNativeLanguage;

        iconButtonNativeLanguage = new IconButton2(context);
        iconButtonNativeLanguage.setBackColor(AppSettings.getBackgroundColor());
        iconButtonNativeLanguage.setFontColor(AppSettings.getTextColor());

        // Flag images are forced to a 48 dp square, whatever the size of their drawable.
        int flagSize = DimenUtils.dpToPx(context, 48);
        LinearLayout.LayoutParams imgNativeLanguageParams;

        imgNativeLanguageParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgNativeLanguageParams.width = flagSize;
        imgNativeLanguageParams.height = flagSize;
        imgNativeLanguageParams.setMargins(spacing, 0, spacing, 0);

        ImageView imgNativeLanguage = new ImageView(context);
        imgNativeLanguage.setLayoutParams(imgNativeLanguageParams);
        // The flag is inserted at child index 1 of the button, so it appears between the button's
        // existing children rather than at the end.
        iconButtonNativeLanguage.addView(imgNativeLanguage, 1);
        imgNativeLanguage.setImageResource(languageStore.getNativeLanguage().getFlagResId());
        iconButtonNativeLanguage.setText(languageStore.getNativeLanguage().getName());
        iconButtonNativeLanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The store's native language is changed to the current foreign language's code.
                // The resulting native code is then saved under "nativeLangCode", and the flag and
                // name are reread from the store so the button shows what the store now holds.
                languageStore.changeNativeLanguage(languageStore.getForeignLanguage().getCode());
                AppSettings.putString("nativeLangCode", languageStore.getNativeLanguage().getCode());

                imgNativeLanguage.setImageResource(languageStore.getNativeLanguage().getFlagResId());
                iconButtonNativeLanguage.setText(languageStore.getNativeLanguage().getName());

                settingsChanged = true;
            }
        });

        panel.addView(iconButtonNativeLanguage);

        panel.addView(createDivider());

        // Label Word List
        TextView txtList = createLabel(StringResources.getString(context, "askList"));
        panel.addView(txtList);

        // Word List
        IconButton2 iconButtonList;

        iconButtonList = new IconButton2(context);

        // Free accounts see the list name with " (Premium)" appended, and the button is disabled
        // so it cannot be cycled.
        iconButtonList.setText(WordListManager.getInstance().getCurrentList().getName()
                + (AppSettings.isPremium() ? "" : " (Premium)"));
        // The tag stores the current list's position in getLists(). If the current list is not in
        // that list, indexOf gives -1, and the first tap then moves to index 0.
        iconButtonList.setTag(WordListManager.getInstance().getLists().indexOf(
                WordListManager.getInstance().getCurrentList()));
        iconButtonList.setSymbol(Symbol.List);
        iconButtonList.setEnabled(AppSettings.isPremium());

        panel.addView(iconButtonList);

        final TextView txtWarning = createLabel("The word count is low! Please add a few words to this list.");

        txtWarning.setTextColor(QuestionView.WRONG_COLOR);
        txtWarning.setVisibility(View.GONE);

        panel.addView(txtWarning);

        iconButtonList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Change word list
                int index = Integer.parseInt(iconButtonList.getTag().toString()) + 1;

                if (index >= WordListManager.getInstance().getLists().size()) {
                    index = 0;
                }

                iconButtonList.setTag(index);

                WordListManager.WordList wordList = WordListManager.getInstance().getLists().get(index);

                // A null entry in the lists shows DEFAULT_LIST_NAME, but it is still passed to
                // setCurrentList as null.
                iconButtonList.setText(wordList != null? wordList.getName() : WordListManager.DEFAULT_LIST_NAME);

                WordListManager.getInstance().setCurrentList(wordList);

				// The warning label is shown when TrainingDatabase.hasManyCorrect returns false
				// for the newly selected list's id, and hidden otherwise. It is checked only on a
				// tap, so it stays hidden when the panel first opens.
				boolean hasManyCorrect = TrainingDatabase.hasManyCorrect(context, WordListManager.getInstance().getCurrentList().getId());

				txtWarning.setVisibility(hasManyCorrect ? View.GONE : View.VISIBLE);
            }
        });

        panel.addView(createDivider());

        // Label Your Level
        TextView txtLevel = createLabel(StringResources.getString(context, "yourLevel"));
        panel.addView(txtLevel);

        // Level
        IconButton2 iconButtonLevel;

        iconButtonLevel = new IconButton2(context);
        // Text is the level number, two tabs, then the string resource whose key is "userLevel"
        // followed by that number. Level 2 looks up "userLevel2".
        iconButtonLevel.setText(AppSettings.getUserLevel()
                + "\t\t"
                + StringResources.getString(
                context,
                "userLevel"
                        + AppSettings.getUserLevel()));

        iconButtonLevel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Change the level
                AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);

                iconButtonLevel.setText(AppSettings.getUserLevel()
                        + "\t\t"
                        + StringResources.getString(context,
                        "userLevel" + AppSettings.getUserLevel()));
            }
        });

        panel.addView(iconButtonLevel);

        panel.addView(createDivider());

        // One way search
        SettingsSwitch switchOneWay;

        switchOneWay = new SettingsSwitch(context);
        switchOneWay.setText(StringResources.getString(context, "oneWaySearch"));
        // The three switches below follow one pattern: the initial state comes from AppSettings,
        // and each toggle writes straight back to it with no further UI change.
        switchOneWay.setChecked(AppSettings.isOneWaySearch());
        switchOneWay.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
                AppSettings.setOneWaySearch(enabled);
            }
        });

        panel.addView(switchOneWay);

        panel.addView(createDivider());

        // Start with dictionary
        SettingsSwitch switchStartDict;

        switchStartDict = new SettingsSwitch(context);
        switchStartDict.setText(StringResources.getString(context, "startWithDictionary"));
        switchStartDict.setChecked(AppSettings.isStartWithDictionary());
        switchStartDict.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
                AppSettings.setStartWithDictionary(enabled);
            }
        });

        panel.addView(switchStartDict);

        panel.addView(createDivider());

        // Auto paste
        SettingsSwitch switchAutoPaste;

        switchAutoPaste = new SettingsSwitch(context);
        switchAutoPaste.setText(StringResources.getString(context, "autoPaste"));
        switchAutoPaste.setChecked(AppSettings.isAutoPaste());
        switchAutoPaste.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
                AppSettings.setAutoPaste(enabled);
            }
        });

        panel.addView(switchAutoPaste);

        panel.addView(createDivider());

        // Test Question Count
        TextView txtTestQueCount = createLabel(StringResources.getString(context, "testQueCount"));
        panel.addView(txtTestQueCount);

        // The picker allows 10 to 30 questions. Every value change is stored immediately, with no
        // confirm step.
        final NumberPicker queCountSlider = new NumberPicker(context);
        queCountSlider.setOrientation(LinearLayout.HORIZONTAL);
        queCountSlider.setMinValue(10);
        queCountSlider.setMaxValue(30);
        queCountSlider.setValue(AppSettings.getTestQuestionCount());
        queCountSlider.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(int oldValue, int newValue) {
                AppSettings.setTestQuestionCount(newValue);
            }
        });

        panel.addView(queCountSlider);

        // Overlay translate
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            panel.addView(createDivider());

            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, spacing);

            IconButton2 iconButtonOverlay = new IconButton2(context);
            iconButtonOverlay.setSymbol(Symbol.Settings);
            iconButtonOverlay.setText("Copy to translate");
            iconButtonOverlay.setLayoutParams(layoutParams);
            iconButtonOverlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The "package:" URI opens the overlay permission page for this app only.
                    // overlayRequested is set even though the user may return without granting
                    // anything.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);

                    overlayRequested = true;
                }
            });

            panel.addView(iconButtonOverlay);
        }

        return panel;
    }

	/*
	 * Create a standard label with the constant properties
	 */
	private TextView createLabel(final String text) {
		// Label style: 18 sp text at 80% opacity in the app text color. Every label shares
		// itemParams rather than getting its own copy.
		final TextView label = new TextView(context);
		label.setTextSize(18);
		label.setAlpha(0.8f);
		label.setText(text);
		label.setTextColor(AppSettings.getTextColor());
		label.setLayoutParams(itemParams);

		return label;
	}

	/*
	 * A horizontal divider for easy showing
	 */
	private DividerView createDivider() {
		// The divider is 3 dp tall and spans the screen width minus the container's side margins.
		// No margins are set on the container in this class, so on a 1080 px wide screen the line
		// runs from x 0 to 1080.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.height = DimenUtils.dpToPx(context, 3);
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels
				- (((ViewGroup.MarginLayoutParams) container.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).rightMargin);

		// These 5 px vertical margins are raw pixels, not converted from dp, unlike the height and
		// stroke.
		layoutParams.setMargins(0, 5, 0, 5);

		DividerView divider = new DividerView(context);
		divider.setColor(ColorUtils.withAlpha(150, AppSettings.getTextColor()));
		divider.setStrokeWidth(DimenUtils.dpToPx(context, 2));
		// The line is drawn along the top edge, from (0, 0) to (width, 0), with a 2 dp stroke
		// inside the 3 dp tall view.
		divider.setCoordinate(new LineCoordinate(0, 0, layoutParams.width, 0));
		divider.setLayoutParams(layoutParams);

		return divider;
	}

	/**
	 * Builds the speech body: a speech rate slider, a listen test button, a voice data install
	 * button, and two accent buttons for the left and right languages.
	 */
	private LinearLayout buildSpeechPanel() {

		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panelParams.setMargins(spacing * 2, 0, spacing * 2, 0);

		LinearLayout panel = new LinearLayout(context);

		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		TextView txtSpeechRate = createLabel(StringResources.getString(context, "speRate"));
		panel.addView(txtSpeechRate);

		// The slider covers rates 0.5 to 2.0 in steps of 0.1: progress equals rate times 10 minus
		// 5. A stored rate of 1.0 gives progress 5, and progress 15 saves 2.0.
		SeekBar speechRateSlider = new SeekBar(context);
		speechRateSlider.setMax(15);
		speechRateSlider.setProgress((int) (AppSettings.getSpeechRate() * 10) - 5);
		speechRateSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The new rate is stored on every user move but handed to the speech engine only
				// once, when the finger lifts.
				LanguageUtils.applySpeechRate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean changedByUser) {
				// The changedByUser check makes programmatic progress changes leave the stored
				// rate alone.
				if (changedByUser) {
					AppSettings.setSpeechRate((progress + 5) / 10.0F);
				}
			}
		});

		panel.addView(speechRateSlider);

		panel.addView(createDivider());

		// Listen
		IconButton2 iconButtonListen;

		iconButtonListen = new IconButton2(context);
		iconButtonListen.setSymbol(Symbol.VolumeUp);
		iconButtonListen.setText(StringResources.getString(context, "listen"));
		iconButtonListen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Speaks one random training item in the foreign language's locale. It picks word2
				// when the item's second language code equals the foreign code, otherwise word1.
				// If the database returns null, nothing is spoken.
				TrainingItem item = TrainingDatabase
						.getRandomItemStatic(context);

				if (item != null) {
					String speak = item.getWord1();

					if (item.getLangCode2().equals(
							languageStore.getForeignLanguage().getCode())) {
						speak = item.getWord2();
					}

					LanguageUtils.speak(speak, languageStore.getForeignLanguage().getLocaleName());
				}
			}
		});

		panel.addView(iconButtonListen);

		panel.addView(createDivider());

		// Installing the Voice data,
		IconButton2 iconButtonInstallVoice;

		iconButtonInstallVoice = new IconButton2(context);
		iconButtonInstallVoice.setSymbol(Symbol.Download);
		iconButtonInstallVoice.setText(StringResources.getString(context, "installVoiceData"));
		iconButtonInstallVoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// If no activity handles ACTION_INSTALL_TTS_DATA, startActivity throws and the
				// user gets an error message on the root layout instead.
				try {
					Intent installIntent = new Intent();
					installIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					activity.startActivity(installIntent);
				} catch (Exception ex) {
					MessageDialog.showMessage(
							getRootLayout(),
							"Opps!",
							"Text-to-speech engine settings cannot open.");
				}
			}
		});

		panel.addView(iconButtonInstallVoice);

		panel.addView(createDivider());

		TextView txtSelectLanguage = createLabel(StringResources.getString(context, "selectAccents"));
		panel.addView(txtSelectLanguage);

		// One params object is shared by both buttons. Width 0 with weight 1 in a row whose weight
		// sum is 2 gives each button half of the row.
		LinearLayout.LayoutParams languageLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		languageLayoutParam.setMargins(spacing / 2, spacing, spacing / 2,
				spacing);
		languageLayoutParam.weight = 1;
		languageLayoutParam.width = 0;

		final IconButton2 iconButtonLeftLanguage1;

		iconButtonLeftLanguage1 = new IconButton2(context);
		iconButtonLeftLanguage1.setText(StringResources.getString(context, languageStore.getLeftLanguage().getName()));
		// The tag carries the Language object itself; tagClickListener reads it back to decide
		// which accents to offer.
		iconButtonLeftLanguage1.setTag(languageStore.getLeftLanguage());
		iconButtonLeftLanguage1.setLayoutParams(languageLayoutParam);
		iconButtonLeftLanguage1.setOnClickListener(tagClickListener);

		final IconButton2 iconButtonRightLanguage2;

		iconButtonRightLanguage2 = new IconButton2(context);
		iconButtonRightLanguage2.setText(StringResources.getString(context, languageStore.getRightLanguage().getName()));
		iconButtonRightLanguage2.setTag(languageStore.getRightLanguage());
		iconButtonRightLanguage2.setLayoutParams(languageLayoutParam);
		iconButtonRightLanguage2.setOnClickListener(tagClickListener);

		LinearLayout twoLanguageLayout = new LinearLayout(context);
		twoLanguageLayout.setOrientation(LinearLayout.HORIZONTAL);
		twoLanguageLayout.setWeightSum(2);
		twoLanguageLayout.addView(iconButtonLeftLanguage1);
		twoLanguageLayout.addView(iconButtonRightLanguage2);

		panel.addView(twoLanguageLayout);

		return panel;
	}

	/**
	 * Lists the installed speech locales whose language code equals the tapped button's language
	 * code, then shows them in a LanguagePicker. If no locales are available or none match, it
	 * offers to install voice data instead.
	 */
	private final View.OnClickListener tagClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any view without a Language tag is ignored, so this listener can only be used on the
			// accent buttons.
			if (v.getTag() == null || !(v.getTag() instanceof Language)) {
				return;
			}

			final Language language = (Language) v.getTag();

			final ArrayList<Locale> availableLocaleList = LanguageUtils
					.getAvailableLocales();

			// A null or empty locale list means no usable speech voices, so the install prompt is
			// shown.
			if (availableLocaleList == null || availableLocaleList.size() == 0) {
				promptVoiceInstall(language);
				return;
			}

			final String speechCode = language.getCode();

			ArrayList<Locale> dataList = new ArrayList<>();

			// Matching uses Locale.getLanguage() only. A language code of "en" keeps both en_US
			// and en_GB, while a locale for another language is skipped.
			for (int counter = 0; counter < availableLocaleList.size(); counter++) {
				if (speechCode.equals((availableLocaleList.get(counter)
						.getLanguage()))) {
					dataList.add(availableLocaleList.get(counter));
				}
			}

			if (dataList.size() == 0) {
				promptVoiceInstall(language);
				return;
			}

			// A new picker is created on every tap and shown over the content layout with only the
			// matching locales.
			final LanguagePicker languagePicker = new LanguagePicker(context);
			languagePicker.show(getContentLayout(), dataList);
		}
	};

	/**
	 * Builds the theme body: font size slider, light theme switch, random word switch, an optional
	 * random phrase switch, a theme color swatch and a main menu style cycler.
	 */
	private LinearLayout buildThemePanel() {

		LinearLayout.LayoutParams layoutParams;
		LinearLayout panel = new LinearLayout(context);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panelParams.setMargins(spacing * 2, 0, spacing * 2, 0);

		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		// Label Font Size
		TextView txtFontSize = createLabel(StringResources.getString(context, "fontSize"));
		panel.addView(txtFontSize);

		// Font size -- SeekBar
		SeekBar fontSizeSlider = new SeekBar(context);

		// Font sizes run from 10 to 30: progress is the size minus 10. A stored size of 18 gives
		// progress 8, and moving to 20 saves 30.
		fontSizeSlider.setMax(20);
		fontSizeSlider.setProgress((int) AppSettings.getTextSize() - 10);
		fontSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean changedByUser) {
				if (changedByUser) {
					AppSettings.setTextSize(progress + 10);
					settingsChanged = true;
				}
			}
		});

		panel.addView(fontSizeSlider);

		panel.addView(createDivider());

		// Light theme
		SettingsSwitch switchLightTheme = new SettingsSwitch(context);
		switchLightTheme.setText(StringResources.getString(context, "lightTheme"));
		switchLightTheme.setChecked(AppSettings.isLightTheme());
		switchLightTheme.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
				// The activity is recreated so the new theme takes effect at once. The whole panel
				// is then built again, which rereads every value from AppSettings.
				AppSettings.setLightTheme(enabled);
				settingsChanged = true;
				activity.recreate();
			}
		});

		panel.addView(switchLightTheme);

		panel.addView(createDivider());

		// Random word On/Off
		SettingsSwitch switchRandomWord = new SettingsSwitch(context);
		switchRandomWord.setText(StringResources.getString(context, "shRanWo"));
		// The random word and random phrase settings are stored as int flags, 1 for on and 0 for
		// off, rather than booleans.
		switchRandomWord.setChecked(AppSettings.getShowRandomWord() == 1);
		switchRandomWord.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
				AppSettings.setShowRandomWord((enabled ? 1 : 0));
				settingsChanged = true;
			}
		});

		panel.addView(switchRandomWord);

		panel.addView(createDivider());

		// The random phrase switch and its divider exist only when the static
		// MainMenuView.showExtras is true at build time.
		if (MainMenuView.showExtras) {
			// Random phrase On/Off
			SettingsSwitch switchRandomPhrase = new SettingsSwitch(context);
			switchRandomPhrase.setText(StringResources.getString(context, "shRanPh"));
			switchRandomPhrase.setChecked(AppSettings.getShowRandomPhrase() == 1);
			switchRandomPhrase.setOnCheckedChangedListener(new SettingsSwitch.OnCheckedChangedListener() {
				@Override
				public void onCheckedChanged(SettingsSwitch settingsSwitch, boolean enabled) {
					AppSettings.setShowRandomPhrase((enabled ? 1 : 0));
					settingsChanged = true;
				}
			});

			panel.addView(switchRandomPhrase);

			panel.addView(createDivider());
		}

		// Label Theme Color
		TextView txtThemeColor = createLabel(StringResources.getString(context, "themeColor"));
		panel.addView(txtThemeColor);

		// Theme color
		final IconButton2 iconButtonThemeColor = new IconButton2(context);
		// A single space at 26 sp gives the button height without visible text, so its back color
		// works as a color swatch.
		iconButtonThemeColor.setTextSize(26);
        iconButtonThemeColor.setText(" ");
		iconButtonThemeColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			    // The panel and its listener are created on the first tap only. Later taps just
			    // show the same instance again.
			    if (colorPanel == null)
                {
                    colorPanel = new ThemeColorPanel(context);

                    colorPanel.setColorListener(new ThemeColorPanel.ColorListener() {
                        @Override
                        public void onColorSelected(int color) {
                            AppSettings.setThemeColor(color);
                            iconButtonThemeColor.setBackColor(color);
                            settingsChanged = true;
                        }
                    });
                }

				colorPanel.show(getContentLayout());
			}
		});

		panel.addView(iconButtonThemeColor);

		panel.addView(createDivider());

		// Label Main Menu Style
		TextView txtMainMenuStyle = createLabel(StringResources.getString(context, "menuStyle"));
		panel.addView(txtMainMenuStyle);

		// Main menu style
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, spacing);

		final IconButton2 iconButtonMainMenuMode;

		iconButtonMainMenuMode = new IconButton2(context);
		iconButtonMainMenuMode.setLayoutParams(layoutParams);

		// The stored mode defaults to 1. Any value outside the range of modeNames, such as -1 or a
		// stale value from a longer list, is reset to 0 before indexing.
		int mode = AppSettings.getInt("MainMenuMode", 1);

		if (mode >= MainMenuView.modeNames.length || mode < 0) {
			mode = 0;
		}

		iconButtonMainMenuMode.setText(MainMenuView.modeNames[mode]);
		iconButtonMainMenuMode.setTag(mode);
		iconButtonMainMenuMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the current mode as a boxed Integer. Taps step through modeNames
				// and wrap: with three names and tag 2, index 3 becomes 0.
				int index = ((int) iconButtonMainMenuMode.getTag()) + 1;

				if (index >= MainMenuView.modeNames.length) {
					index = 0;
				}
				// The new index is saved before the button text and tag are updated, so
				// AppSettings and the button always show the same mode.
				AppSettings.putInt("MainMenuMode", index);

				iconButtonMainMenuMode.setText(MainMenuView.modeNames[index]);
				iconButtonMainMenuMode.setTag(index);

				settingsChanged = true;
			}
		});

		panel.addView(iconButtonMainMenuMode);

		return panel;
	}

	/**
	 * Opens the privacy policy page with ACTION_VIEW. A failure to start any activity is
	 * swallowed, so the tap then does nothing.
	 */
	private void openPrivacyPolicy(View view) {
		try {
			activity.startActivity(
					new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://studio.example/privacy-policy.html")));
		} catch (Exception ex) {

		}
	}

	/**
	 * Shows a yes/no dialog over the content layout naming the language whose voice data is
	 * missing. Only the OK result starts the install activity; any other result just closes the
	 * dialog.
	 */
	private void promptVoiceInstall(final Language language) {
		final MessageDialog messageDialog = new MessageDialog(context);
		messageDialog.setTitleText(language.getName() + " language voice data is not installed!");
		messageDialog.setMessageText("Do you want to install?");
		messageDialog.setPositiveButtonText("Install");
		messageDialog.setNegativeButtonText("No");

		messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {

			@Override
			public void onConfirm(
					final MessageDialog messageDialog,
					final MessageDialog.ConfirmResult result) {

				if (result == MessageDialog.ConfirmResult.OK) {

					try {
						Intent installIntent = new Intent();
						installIntent
								.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						// On failure it falls back to the same error message used by the install
						// button in the speech panel.
						activity.startActivity(installIntent);
					} catch (Exception ex) {
						MessageDialog
								.showMessage(getRootLayout(), "Opps!",
										"Text-to-speech engine settings cannot open.");
					}
				}
			}
		});

		messageDialog.show(getContentLayout());
	}

	/**
	 * Builds the widget body: two color swatches, for the widget background and text colors. Each
	 * is stored as an int in AppSettings and edited through a new ColorPicker on each tap.
	 */
	private LinearLayout buildWidgetPanel() {
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panelParams.setMargins(spacing * 2, 0, spacing * 2, 0);

		LinearLayout panel = new LinearLayout(context);

		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setLayoutParams(panelParams);

		TextView txtBackColor = createLabel(StringResources.getString(context, "wiBaCo"));
		panel.addView(txtBackColor);

		IconButton2 iconButtonBackColor = new IconButton2(context);
        // The swatch starts from the stored "widgetBackColor", or from an opaque default when none
        // is saved. That same default is repeated below for the picker's starting color, so the
        // two must be kept in step.
        iconButtonBackColor.setBackColor(AppSettings.getInt("widgetBackColor", Color.argb(
                255, 55, 66, 71)));
        iconButtonBackColor.setText(" ");
        iconButtonBackColor.setTextSize(26);
        iconButtonBackColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorPicker colorPicker = new ColorPicker(context);
                colorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {
                        // The chosen color is saved first, then shown on the swatch. Nothing else
                        // on this screen is refreshed, and settingsChanged is not set for widget
                        // colors.
                        AppSettings.putInt("widgetBackColor", color);
                        iconButtonBackColor.setBackColor(color);
                    }
                });

                // The picker opens on the currently stored color, read again at tap time rather
                // than from the swatch.
                colorPicker.show(getContentLayout(), AppSettings.getInt("widgetBackColor",
                        Color.argb(255, 55, 66, 71)));
            }
        });

        panel.addView(iconButtonBackColor);

        panel.addView(createDivider());

        TextView txtTextColor = createLabel(StringResources.getString(context, "wiTeCo"));
        panel.addView(txtTextColor);

        LinearLayout.LayoutParams layoutParamsTextColor = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTextColor.setMargins(0, 0, 0, spacing);

        IconButton2 iconButtonTextColor = new IconButton2(context);
        // White is the text color default. The same value is repeated for the picker's starting
        // color below.
        iconButtonTextColor.setBackColor(AppSettings.getInt("widgetTextColor",
                Color.WHITE));
        iconButtonTextColor.setText(" ");
        iconButtonTextColor.setTextSize(26);
        iconButtonTextColor.setLayoutParams(layoutParamsTextColor);
        iconButtonTextColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorPicker colorPicker = new ColorPicker(context);
                colorPicker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {
                        // Same flow as the back color: save under "widgetTextColor", then repaint
                        // the swatch. settingsChanged is again left untouched.
                        AppSettings.putInt("widgetTextColor", color);
                        iconButtonTextColor.setBackColor(color);
                    }
                });

                colorPicker.show(getContentLayout(), AppSettings.getInt("widgetTextColor",
                        Color.WHITE));
            }
        });

        panel.addView(iconButtonTextColor);

        return panel;
    }
}
