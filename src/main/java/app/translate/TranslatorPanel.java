/*
 * Builds a two-box translator screen inside a panel: an input box on top, a result box below, a
 * language switcher in the title bar and a row of symbol buttons in each box. Text that is typed,
 * spoken, pasted or passed in the intent goes through translateInput to resultsPanel. resultsPanel
 * reports back through resultListener into onResultReceived, which fills the result views, adds a
 * transliteration for some target languages and writes the translation to history. Most button
 * states are not set by the actions themselves; they follow from two text watchers (one on the
 * input, one on the translation) and from the direction listener. Every tap goes through one
 * listener that switches on the view's string tag, so changing a tag changes what a button does,
 * as the copy button does.
 */
package app.translate;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratenix.dictionarylibrary.Controls.LanguageSwitcher;
import com.bratenix.dictionarylibrary.Controls.VoiceSearchView;

import java.lang.reflect.Field;
import java.util.Locale;

import app.search2.Dictionary;
import app.history.HistoryDatabase;

import languages.Language;
import languages.LanguageUtils;

import utils.DimenUtils;
import utils.AppSettings;
import utils.ColorUtils;
import utils.StringResources;

import dialogs.ToastUtils;
import dialogs.MessageDialog;

import symbols.IconButton;
import symbols.SymbolButton;
import symbols.Symbol;

import panels.BasePanel;

public class TranslatorPanel extends BasePanel {

    /**
     * Holds at most 400 characters; the watcher added in the constructor cuts longer text back to
     * that length.
     */
    private final EditText inputText;
    /**
     * Besides its text, its tag holds the target language code of the shown translation, or null
     * when none is shown. listenToButton, the toListen case and the translateBack case all read
     * that tag.
     */
    private final TextView translationText;
    private final TextView transliterationText;
    /**
     * Visible only once the input is longer than 370 characters, and then shows the length as
     * "length/400".
     */
    private final TextView counterText;
    private final ScrollView resultScroll;
    private final LanguageSwitcher languageSwitcher;
    private final ResultsPanel resultsPanel;
    private final SymbolButton translateButton;
    private final SymbolButton speechButton;
    private final SymbolButton listenFromButton;
    private final SymbolButton listenToButton;
    private final SymbolButton copyButton;
    private final SymbolButton shareButton;
    /**
     * Made INVISIBLE rather than GONE while the input is empty, so it keeps its place in the
     * layout.
     */
    private final IconButton clearButton;
    /**
     * Tag "0" means the even split and "1" means the enlarged result box; the button is GONE while
     * there is no translation text.
     */
    private final IconButton expandButton;

    /**
     * Built lazily in the speech case and set back to null by directionListener.
     */
    private VoiceSearchView speechRecognizer;
    /**
     * Static, so it is shared by every instance of the panel. onActiveChanged compares incoming
     * text against it so that the same word or clipboard text is not translated again on each
     * activation.
     */
    private static String lastQuery = "";
    private final Language defaultLanguage;
    /**
     * Created on the first copy tap, on the main looper; used only for the delayed reset of the
     * copy button.
     */
    private Handler handler;
    /**
     * Recomputes the translate and source-speech buttons for the new direction, because the input
     * watcher only runs when the text is edited.
     */
    private final LanguageSwitcher.DirectionListener directionListener = new LanguageSwitcher.DirectionListener() {
        @Override
        public void onDirectionChanged(Language from, Language to) {
            translateButton.setEnabled(inputText.getText().length() != 0);
            listenFromButton.setEnabled(LanguageUtils.isSpeechSupported(from.getCode()) && inputText.getText().length() > 0);
            // The next voice input is built anew, with the languages of the new direction.
            speechRecognizer = null;
        }
    };

    /**
     * Forwards each result from resultsPanel to onResultReceived.
     */
    private final ResultsPanel.ResultListener resultListener = new ResultsPanel.ResultListener() {
        @Override
        public void onResult(TranslationResult result) {
            onResultReceived(result);
        }
    };

    /**
     * Builds the view tree in this order: title switcher, the column of input and result boxes,
     * the text views, both button rows, the history action, the watchers, the languages and the
     * dialog listener. The languages are set after every view read by directionListener already
     * exists.
     */
    public TranslatorPanel(Activity activity, Language otherLanguage, Language defaultLanguage) {
        super(activity, false, false);

        this.defaultLanguage = defaultLanguage;
        // 5 dp and 42 dp converted to pixels. 42 dp is the size of every symbol and icon button
        // here, and margins built from it keep the text clear of those buttons.
        int padding5 = DimenUtils.dpToPx(context, 5);
        int padding42 = DimenUtils.dpToPx(context, 42);

        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getThemeColor(), -0.05f));
        RelativeLayout.LayoutParams langSwitcherLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        langSwitcherLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languageSwitcher = new LanguageSwitcher(context);
        languageSwitcher.setLayoutParams(langSwitcherLayoutParams);
        languageSwitcher.setDirectionChangedListener(directionListener);
        getTitleLayout().addView(languageSwitcher);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Both boxes start at weight 1 with height 0 against a weight sum of 2, so the column
        // height is split by weight alone: half each until expandButton or the dialog listener
        // changes the weights.
        LinearLayout contentColumn = new LinearLayout(context);
        contentColumn.setLayoutParams(layoutParams);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setWeightSum(2f);

        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        inputLayoutParams.setMargins(padding5 * 2, padding5 * 2, padding5 * 2, padding5 * 2);
        inputLayoutParams.weight = 1f;
        inputLayoutParams.height = 0;

        RelativeLayout inputLayout = new RelativeLayout(context);
        inputLayout.setLayoutParams(inputLayoutParams);

        GradientDrawable inputGradientDrawable = new GradientDrawable();
        inputGradientDrawable.setCornerRadius(padding5);
        inputGradientDrawable.setColor(AppSettings.getSecondaryColor());

        inputLayout.setBackground(inputGradientDrawable);
        contentColumn.addView(inputLayout);

        inputLayout.setElevation(padding5);

        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ScrollView inputScroll = new ScrollView(context);
        inputScroll.setLayoutParams(scrollViewLayoutParams);
        // Stretches the wrapper to the full box height even when the text is short.
        inputScroll.setFillViewport(true);
        inputLayout.addView(inputScroll);

        LinearLayout.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        resultLayoutParams.setMargins(padding5 * 2, 0, padding5 * 2, padding5 * 2);
        resultLayoutParams.weight = 1f;
        resultLayoutParams.height = 0;

        RelativeLayout resultLayout = new RelativeLayout(context);
        resultLayout.setLayoutParams(resultLayoutParams);

        GradientDrawable resultGradientDrawable = new GradientDrawable();
        resultGradientDrawable.setCornerRadius(padding5);
        resultGradientDrawable.setColor(AppSettings.getSecondaryColor());

        resultLayout.setBackground(resultGradientDrawable);
        contentColumn.addView(resultLayout);

        resultLayout.setElevation(padding5);
        resultScroll = new ScrollView(context);
        resultScroll.setLayoutParams(scrollViewLayoutParams);
        resultLayout.addView(resultScroll);

        // This one params object is given to both clearButton and expandButton. Because they sit
        // in different parents, each ends up in the top right corner of its own box.
        RelativeLayout.LayoutParams rightTopParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        clearButton = new IconButton(context);
        clearButton.setSymbol(Symbol.CancelSmall);
        clearButton.setLayoutParams(rightTopParams);
        clearButton.setSize(padding42);
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(125, 30, 30, 30));
        clearButton.setForeground(Color.argb(255, 30, 30, 30));
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the input runs the input watcher, which hides this button and disables
                // the translate and source-speech buttons; the keyboard is then shown for new
                // typing.
                inputText.setText("");
                showKeyboard(inputText);
            }
        });
        inputLayout.addView(clearButton);

        expandButton = new IconButton(context);
        expandButton.setSymbol(Symbol.StretchOut);
        expandButton.setLayoutParams(rightTopParams);
        expandButton.setSize(padding42);
        expandButton.setPressedBackground(Color.TRANSPARENT);
        expandButton.setPressedForeground(ColorUtils.withAlpha(125, AppSettings.getThemeColor()));
        expandButton.setForeground(AppSettings.getThemeColor());
        expandButton.setVisibility(View.GONE);
        expandButton.setTag("0");
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the weight sum of 2, the weights 0.4 and 1.6 give the input 20% and the
                // result 80% of the column; the other branch goes back to 50/50. Only the shared
                // params objects are changed, so requestLayout is needed for the new weights to
                // take effect.
                if ("0".equals(expandButton.getTag().toString())) {
                    inputLayoutParams.weight = 0.4f;
                    resultLayoutParams.weight = 1.6f;

                    expandButton.setTag("1");
                    expandButton.setSymbol(Symbol.StretchIn);
                } else {
                    inputLayoutParams.weight = 1f;
                    resultLayoutParams.weight = 1f;

                    expandButton.setTag("0");
                    expandButton.setSymbol(Symbol.StretchOut);
                }

                contentColumn.requestLayout();
            }
        });
        resultLayout.addView(expandButton);

        RelativeLayout.LayoutParams inputTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // A right margin of 42 − 5 = 37 dp leaves room for the clear button in the top right
        // corner, and a bottom margin of 42 dp leaves room for the left button row along the
        // bottom of the box.
        inputTextLayoutParams.setMargins(padding5 * 2, padding5, padding42 - padding5, padding42);
        inputTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        inputText = new EditText(context);
        inputText.setLayoutParams(inputTextLayoutParams);
        inputText.setTextColor(AppSettings.getTextColor());
        inputText.setTextSize(AppSettings.getTextSize());
        inputText.setBackgroundColor(Color.TRANSPARENT);
        inputText.setHighlightColor(ColorUtils.withAlpha(120, AppSettings.getSecondaryColor()));
        inputText.setHintTextColor(ColorUtils.withAlpha(120, AppSettings.getTextColor()));
        inputText.setHint("Text…");
        inputText.setGravity(Gravity.TOP);

        RelativeLayout wrapperLayout = new RelativeLayout(context);
        wrapperLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        wrapperLayout.addView(inputText);
        inputScroll.addView(wrapperLayout);

        RelativeLayout.LayoutParams rightBottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        counterText = new TextView(context);
        counterText.setLayoutParams(rightBottomParams);
        counterText.setTextColor(ColorUtils.withAlpha(180, AppSettings.getTextColor()));
        counterText.setTextSize(12f);
        counterText.setVisibility(View.INVISIBLE);
        inputLayout.addView(counterText);

        try {
            // Sets the EditText's private cursor drawable resource field to 0 by reflection. Any
            // exception from finding or setting the field is swallowed, so the panel still builds.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputText, 0);
        } catch (Exception ignored) {
        }

        LinearLayout resultColumn = new LinearLayout(context);
        resultColumn.setOrientation(LinearLayout.VERTICAL);
        resultColumn.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        resultScroll.addView(resultColumn);

        LinearLayout.LayoutParams translationTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // As with the input, the right margin leaves room for expandButton in the top right corner
        // of the result box.
        translationTextParams.setMargins(padding5 * 2, padding5 * 2, padding42 - padding5, 0);

        translationText = new TextView(activity);
        translationText.setLayoutParams(translationTextParams);
        translationText.setTextSize(AppSettings.getTextSize());
        translationText.setTextColor(AppSettings.getThemeColor());
        translationText.setBackgroundColor(Color.TRANSPARENT);
        translationText.setHighlightColor(ColorUtils.withAlpha(120, AppSettings.getTextColor()));
        translationText.setTextIsSelectable(true);
        resultColumn.addView(translationText);

        LinearLayout.LayoutParams transliterationTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin of 47 dp lets the last line scroll above the right button row, which
        // sits on top of the scroll view.
        transliterationTextParams.setMargins(padding5 * 2, padding5, padding42 - padding5, padding42 + padding5);

        transliterationText = new TextView(activity);
        transliterationText.setLayoutParams(transliterationTextParams);
        // Two units smaller than the setting text size and drawn at alpha 175, so it reads as
        // secondary to the translation above it.
        transliterationText.setTextSize(AppSettings.getTextSize() - 2);
        transliterationText.setTextColor(ColorUtils.withAlpha(175, AppSettings.getThemeColor()));
        transliterationText.setBackgroundColor(Color.TRANSPARENT);
        transliterationText.setTextIsSelectable(true);

        resultColumn.addView(transliterationText);
        getContentLayout().addView(contentColumn);

        getHeaderLayout().setVisibility(View.GONE);

        // This params object is shared by all seven symbol buttons, so changing its margins moves
        // every one of them.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(padding5 * 2, 0, padding5 * 2, padding5);

        translateButton = new SymbolButton(context);
        translateButton.setSymbol(Symbol.Translate);
        translateButton.setSize(padding42);
        translateButton.setLayoutParams(buttonLayoutParams);
        translateButton.setBackColor(AppSettings.getSecondaryColor());
        translateButton.setFontColor(AppSettings.getThemeColor());
        translateButton.setTag("translate");
        // buttonClickListener is assigned by its field initializer. That initializer runs before
        // this constructor body even though it is declared further down, so it is not null here.
        translateButton.setOnClickListener(buttonClickListener);

        listenFromButton = new SymbolButton(context);
        listenFromButton.setSymbol(Symbol.VolumeUp);
        listenFromButton.setSize(padding42);
        listenFromButton.setLayoutParams(buttonLayoutParams);
        listenFromButton.setBackColor(AppSettings.getSecondaryColor());
        listenFromButton.setFontColor(AppSettings.getThemeColor());
        listenFromButton.setTag("fromListen");
        listenFromButton.setOnClickListener(buttonClickListener);

        speechButton = new SymbolButton(context);
        speechButton.setSymbol(Symbol.Microphone);
        speechButton.setSize(padding42);
        speechButton.setLayoutParams(buttonLayoutParams);
        speechButton.setBackColor(AppSettings.getSecondaryColor());
        speechButton.setFontColor(AppSettings.getThemeColor());
        speechButton.setTag("speech");
        speechButton.setOnClickListener(buttonClickListener);

        RelativeLayout.LayoutParams buttonLeftRowLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLeftRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLeftRowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout buttonLeftLayout = new LinearLayout(context);
        buttonLeftLayout.setLayoutParams(buttonLeftRowLayoutParams);
        buttonLeftLayout.addView(translateButton);
        buttonLeftLayout.addView(speechButton);
        buttonLeftLayout.addView(listenFromButton);
        inputLayout.addView(buttonLeftLayout);

        SymbolButton changeDirectionButton = new SymbolButton(context);
        changeDirectionButton.setSymbol(Symbol.Switch);
        changeDirectionButton.setSize(padding42);
        changeDirectionButton.setLayoutParams(buttonLayoutParams);
        changeDirectionButton.setBackColor(AppSettings.getThemeColor());
        changeDirectionButton.setFontColor(AppSettings.getSecondaryColor());
        changeDirectionButton.setTag("changeDirection");
        changeDirectionButton.setOnClickListener(buttonClickListener);

        listenToButton = new SymbolButton(context);
        listenToButton.setSymbol(Symbol.VolumeUp);
        listenToButton.setSize(padding42);
        listenToButton.setLayoutParams(buttonLayoutParams);
        listenToButton.setBackColor(AppSettings.getThemeColor());
        listenToButton.setFontColor(AppSettings.getSecondaryColor());
        listenToButton.setTag("toListen");
        listenToButton.setOnClickListener(buttonClickListener);

        copyButton = new SymbolButton(context);
        copyButton.setSymbol(Symbol.Copy);
        copyButton.setSize(padding42);
        copyButton.setLayoutParams(buttonLayoutParams);
        copyButton.setBackColor(AppSettings.getThemeColor());
        copyButton.setFontColor(AppSettings.getSecondaryColor());
        copyButton.setTag("copy");
        copyButton.setOnClickListener(buttonClickListener);

        shareButton = new SymbolButton(context);
        shareButton.setSymbol(Symbol.Share);
        shareButton.setSize(padding42);
        shareButton.setLayoutParams(buttonLayoutParams);
        shareButton.setBackColor(AppSettings.getThemeColor());
        shareButton.setFontColor(AppSettings.getSecondaryColor());
        shareButton.setTag("share");
        shareButton.setOnClickListener(buttonClickListener);

        RelativeLayout.LayoutParams buttonRowLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonRowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout buttonRightLayout = new LinearLayout(context);
        buttonRightLayout.setLayoutParams(buttonRowLayoutParams);
        buttonRightLayout.addView(changeDirectionButton);
        buttonRightLayout.addView(listenToButton);
        buttonRightLayout.addView(copyButton);
        buttonRightLayout.addView(shareButton);
        resultLayout.addView(buttonRightLayout);

        // Buttons that need text start disabled and are turned on by the watchers once text
        // exists; speech and changeDirection stay enabled from the start.
        shareButton.setEnabled(false);
        copyButton.setEnabled(false);
        listenToButton.setEnabled(false);
        listenFromButton.setEnabled(false);

        translateButton.setEnabled(false);
        translateButton.setElevation(padding5);
        copyButton.setElevation(padding5);
        shareButton.setElevation(padding5);
        speechButton.setElevation(padding5);
        listenFromButton.setElevation(padding5);
        listenToButton.setElevation(padding5);
        changeDirectionButton.setElevation(padding5);

        // Sits in the panel's action layout; its "history" tag is handled by the history case of
        // buttonClickListener.
        IconButton actionBarHistoryButton = new IconButton(context);
        actionBarHistoryButton.setSymbol(Symbol.History);
        actionBarHistoryButton.setSize(DimenUtils.dpToPx(context, 45));
        actionBarHistoryButton.setForeground(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        actionBarHistoryButton.setBackground(Color.TRANSPARENT);
        actionBarHistoryButton.setPressedForeground(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        actionBarHistoryButton.setPressedBackground(Color.argb(0x33, 0xFB, 0xFB, 0xFB));
        actionBarHistoryButton.setTag("history");
        actionBarHistoryButton.setOnClickListener(buttonClickListener);
        getActionLayout().addView(actionBarHistoryButton);

        // Results reach this panel only through resultListener, which goes to onResultReceived.
        resultsPanel = new ResultsPanel(context);
        resultsPanel.setListener(resultListener);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 450 characters shows "450/400", then setText with the first 400
                // characters runs this watcher again. On that second pass the length is 400: the
                // counter shows "400/400", nothing is cut, and the button states below are
                // updated. That is why the outer pass can return early.
                if (s.length() > 370) {
                    counterText.setText(s.length() + "/400");
                    counterText.setVisibility(View.VISIBLE);

                    if (s.length() > 400) {
                        inputText.setText(s.subSequence(0, 400));
                        inputText.setSelection(400);
                        return;
                    }
                } else {
                    counterText.setVisibility(View.INVISIBLE);
                }

                // Reached only when the text has at most 400 characters. The source-speech button
                // also needs speech support for the current from-language code.
                translateButton.setEnabled(inputText.getText().length() != 0);
                listenFromButton.setEnabled(LanguageUtils.isSpeechSupported(languageSwitcher.getFromLanguage().getCode()) && inputText.getText().length() > 0);
                clearButton.setVisibility(inputText.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        translationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the translation, including the clearing at the start of
                // onResultReceived, puts the copy button back into its copy state. This ends any
                // pending translate-back offer early.
                copyButton.setTag("copy");
                copyButton.setSymbol(Symbol.Copy);
                copyButton.setEnabled(translationText.getText().length() != 0);
                shareButton.setEnabled(translationText.getText().length() != 0);

                // Requires a non-null tag naming a language with speech support. This is why
                // onResultReceived sets the tag before it sets the new text.
                listenToButton.setEnabled(translationText.getTag() != null && translationText.getText().length() > 0 && LanguageUtils.isSpeechSupported(translationText.getTag().toString()));
                expandButton.setVisibility(translationText.getText().length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // When the width is larger than the height, defaultLanguage goes first and otherLanguage
        // second; otherwise the order is reversed.
        if (AppSettings.getScreenWidth() > AppSettings.getScreenHeight()) {
            languageSwitcher.setLanguages(defaultLanguage, otherLanguage);
        } else {
            languageSwitcher.setLanguages(otherLanguage, defaultLanguage);
        }

        // While a dialog is reported open, the input takes the whole column (weight 2) and the
        // result box is GONE, so its weight does not matter. Closing resets both weights to 1 and
        // puts expandButton back in its even-split state, so an enlarged result box does not
        // survive a dialog.
        setDialogStateListener(new DialogStateListener() {
            @Override
            public void onStateChanged(boolean isOpen) {

                if (isOpen) {
                    inputLayoutParams.weight = 2f;
                    resultLayout.setVisibility(View.GONE);
                } else {
                    inputLayoutParams.weight = 1f;
                    resultLayoutParams.weight = 1f;
                    resultLayout.setVisibility(View.VISIBLE);
                    expandButton.setTag("0");
                    expandButton.setSymbol(Symbol.StretchOut);
                }

                contentColumn.requestLayout();
            }
        });
    }

    /**
     * Resets the result side first. It then stops on a null result, handles an error, or parses,
     * shows, counts and stores a translation.
     */
    private void onResultReceived(TranslationResult result) {

        Translation translation;
        // The tag is cleared before the text is emptied so that the translation watcher sees no
        // language and disables listenToButton for this reset.
        translationText.setTag(null);
        translationText.setText("");
        transliterationText.setText("");

        // Undoes the disabling done in the translate case, including when the result is null or an
        // error.
        translateButton.setEnabled(true);
        resultScroll.scrollTo(0, 0);

        if (result == null) {
            return;
        } else if (result.getError() != null) {
            // A cached error disables translate and shows the same query again through
            // resultsPanel, with false as the last argument (translateInput passes true). Any
            // other error only shows its message in a dialog.
            if (result.isCached()) {
                translateButton.setEnabled(false);
                resultsPanel.show(result.getQuery(), result.getFromLanguage(), result.getToLanguage(), false);
            } else {
                MessageDialog.showMessage(getContentLayout(), "Error!", result.getError().getMessage());
            }
            return;
        }

        try {

            // A null parse leaves the result views empty and shows no message.
            translation = TranslationParser.parse(result);

            if (translation == null) {
                return;
            }

            // The tag is set before the text so that the watcher, running on setText, checks
            // speech support for the new target language.
            translationText.setTag(translation.getToLanguage().getCode());
            translationText.setText(translation.getToSentence());

            // Transliteration is looked up only for the target codes "en" and "de". A null lookup
            // leaves the view empty from the reset above.
            if ("en".equals(translation.getToLanguage().getCode()) || "de".equals(translation.getToLanguage().getCode())) {

                String transliteration = Dictionary.getTransliteration(context, translation.getToSentence(), translation.getToLanguage().getCode());

                if (transliteration != null) {
                    transliterationText.setText(transliteration);
                }
            }

            // Compares the source language with defaultLanguage by code; the two branches record
            // different counts in AppSettings.
            if (defaultLanguage.getCode().equals(translation.getFromLanguage().getCode())) {
                AppSettings.recordSameLanguage();
            } else {
                AppSettings.recordDifferentLanguage();
            }

            // History is written only after the views are filled. An exception anywhere in the
            // try, from parsing to history, shows its message in a dialog and keeps whatever was
            // already set.
            HistoryDatabase.addHistory(context, translation);
        } catch (Exception e) {
            MessageDialog.showMessage(getContentLayout(), "Error!", e.getMessage());
        }
    }

    /**
     * Does nothing on empty input. The languages are read at call time, so callers that switch
     * direction must do so before calling this, as the voice and translateBack paths do.
     */
    private void translateInput() {

        if (inputText.getText().length() > 0) {

            resultsPanel.show(inputText.getText().toString(), languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage(), true);
        }
    }

    /**
     * Dispatches on the view's tag string; an untagged view or a tag with no matching case does
     * nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getTag() == null) {
                return;
            }

            switch (v.getTag().toString()) {

                case "speech": {
                    // 1 - request audio permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale should be shown, this tap also explains the permission
                        // before requesting it again. The request code is 1.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            MessageDialog.showMessage(getRootLayout(), StringResources.getString(context, "micPermTitle"), StringResources.getString(context, "micPermMessage"));
                        }
                        // When permission is missing, this tap only asks for it; the recognizer
                        // opens on a later tap, once the check passes.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {

                        // The recognizer is built with the languages selected at that moment,
                        // and reused on later taps until the direction changes.
                        if (speechRecognizer == null) {

                            speechRecognizer = new VoiceSearchView(activity, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
                            speechRecognizer.setResultListener(new VoiceSearchView.VoiceResultListener() {
                                @Override
                                public void onResult(String query, String languageCode) {

                                    // The direction is matched to the spoken language code before
                                    // the text is set and translated, so translateInput reads the
                                    // direction after any swap.
                                    languageSwitcher.swapIfCodeDiffers(languageCode);
                                    inputText.setText(query);
                                    translateInput();
                                }
                            });
                        }
                        // The keyboard is hidden before the recognizer is shown over the content
                        // layout.
                        hideKeyboard();
                        speechRecognizer.show(getContentLayout());
                    }
                    break;
                }
                case "translate": {
                    // Stays disabled until onResultReceived, the input watcher or
                    // directionListener enables it again.
                    v.setEnabled(false);

                    hideKeyboard();
                    translateInput();
                    break;
                }
                case "copy": {

                    // Copying turns this button into a translate-back button. The 3.5 second timer
                    // below, or any change to the translation text, turns it back into a copy
                    // button.
                    copyButton.setTag("translateBack");
                    copyButton.setSymbol(Symbol.Translate);

                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }

                    // Restores the copy state after 3.5 seconds. A new copy tap drops the pending
                    // restore of an earlier one and starts the time again.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (copyButton != null) {
                                copyButton.setTag("copy");
                                copyButton.setSymbol(Symbol.Copy);
                            }
                        }
                    }, 3500);

                    // The translation is copied as plain text labelled "translation". The toast
                    // appears only when the clipboard service is available.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("translation", translationText.getText());
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showToast(getRootLayout(), StringResources.getString(context, "copiedTo") + " : " + translationText.getText(), Symbol.Copy);
                    }
                    break;
                }
                // A second tap on the copy button while it is in translate-back mode makes the
                // translation the new input and translates it.
                case "translateBack": {

                    copyButton.setTag("copy");
                    copyButton.setSymbol(Symbol.Copy);

                    if (translationText.getText() != null && translationText.getTag() != null) {

                        // Passes the translation's language code to swapIfCodeDiffers before the
                        // text is set, so translateInput reads the direction after any swap.
                        languageSwitcher.swapIfCodeDiffers(translationText.getTag().toString());

                        inputText.setText(translationText.getText());
                        translateInput();
                    }
                    break;
                }
                case "fromListen": {
                    // Speaks the input in the locale of the current from-language.
                    if (inputText.getText().length() > 0) {
                        LanguageUtils.speak(getContentLayout(), inputText.getText().toString(), languageSwitcher.getFromLanguage().getLocale());
                    }
                    break;
                }
                case "toListen": {
                    if (translationText.getText().length() > 0 && translationText.getTag() != null) {
                        // The Locale is built from the language code stored in the translation's
                        // tag.
                        LanguageUtils.speak(getContentLayout(), translationText.getText().toString(), new Locale(translationText.getTag().toString()));
                    }
                    break;
                }
                case "changeDirection": {
                    languageSwitcher.swapLanguages();
                    break;
                }
                case "share": {
                    // Sends the translation as plain text through the system chooser.
                    Intent intent = new Intent();

                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, translationText.getText().toString());
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, "Share to..."));
                    break;
                }
                case "history": {
                    // Starts the current activity's class again, with a pageId extra of 24.
                    Intent intent = new Intent(context, activity.getClass());
                    intent.putExtra("pageId", 24);
                    activity.startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * On becoming visible, fills the input from the "word" intent extra or, if there is none and
     * auto-paste is on, from short clipboard text. It translates that text only if it differs from
     * lastQuery. The keyboard is shown only when nothing was translated.
     */
    @Override
    public void onActiveChanged(boolean isVisible) {
        super.onActiveChanged(isVisible);

        if (isVisible) {
            boolean showKeyboard = true;
            String query = activity.getIntent().getStringExtra("word");

            if (AppSettings.isAutoPaste() && query == null) {

                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {

                    ClipData primary = clipboard.getPrimaryClip();

                    // Uses only the first clip item, and only if its text is shorter than 22
                    // characters before trimming. For example, a copied 30-character sentence is
                    // ignored and the input keeps its text.
                    if (primary != null
                            && primary.getItemCount() > 0
                            && primary.getItemAt(0) != null
                            && primary.getItemAt(0).getText() != null
                            && primary.getItemAt(0).getText().length() < 22) {
                        query = primary.getItemAt(0).getText().toString().trim();
                    }
                }
            }

            // lastQuery holds the text from before the double-space cleanup. A "word" extra equal
            // to the last one is not translated again each time the panel becomes visible.
            if (query != null && !query.isEmpty() && !lastQuery.equals(query)) {

                lastQuery = query;

                // A single replace pass turns each pair of spaces into one, so three spaces become
                // two and four spaces also become two.
                if (query.contains("  ")) {
                    query = query.replace("  ", " ");
                }

                inputText.setText(query);
                translateInput();
                showKeyboard = false;
            }

            // Selects all input text, so that new typing replaces it.
            inputText.setSelection(0, inputText.getText().length());
            if (showKeyboard) {

                showKeyboard(inputText);
                // Without a window the soft input mode cannot be set, so the method ends here.
                if (activity.getWindow() == null) {
                    return;
                }
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (activity.getWindow() == null) {
                    return;
                }
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }
}
