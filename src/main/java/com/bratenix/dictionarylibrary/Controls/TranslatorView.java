/*
 * Hosts a ResultPanelView inside an ActivityPanel, with a speak button above it that reads the
 * current entry aloud. It carries out the panel's actions itself: copy, speak, share and translate
 * from word buttons, plus lookups from suggestion clicks and from the other-language link. Lookups
 * started inside the panel go through showResult, which loads details before display. updateResult
 * is the outside entry point and also sets whether the speak button is enabled.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import languages.LanguageUtils;
import app.search2.Dictionary;
import app.search2.LookupResult;
import app.search2.Suggestion;
import symbols.IconButton;
import symbols.Symbol;
import dialogs.ActivityPanel;
import dialogs.ToastUtils;
import utils.AppSettings;
import utils.DimenUtils;

public class TranslatorView extends ActivityPanel {

    private final Context context;
    private final Activity activity;
    private final ResultPanelView resultView;
    private final IconButton speakButton;


    public TranslatorView(Activity activity)  {
        // As in ResultPanelView, the application context is passed to the base panel, and the
        // Activity is kept for clipboard access and for starting the share chooser.
        super(activity.getApplicationContext());

        this.context = activity.getApplicationContext();
        this.activity = activity;

        setPanelColor(AppSettings.getBackgroundColor());

        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        speakButton = new IconButton(context);
        speakButton.setSymbol(Symbol.VolumeUp);
        speakButton.setSize(DimenUtils.dpToPx(context, 50f));
        speakButton.setLayoutParams(buttonParam);

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while no result is shown. It speaks the entry word in its source
                // language's locale.
                if(resultView.getResult() != null)
                    LanguageUtils.speak(resultView.getResult().getEntry().getWord(), resultView.getResult().getEntry().getSourceLanguage().getLocale());
            }
        });

        getContentLayout().addView(speakButton);

        // Result view
        RelativeLayout.LayoutParams resultParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50dp top margin equals the speak button's size, so the result view starts below the
        // button.
        resultParam.setMargins(0, DimenUtils.dpToPx(context, 50f), 0, 0);

        resultView = new ResultPanelView(activity);
        resultView.setLayoutParams(resultParam);
        getContentLayout().addView(resultView);

        // The three listener fields are initialised before this constructor body runs, even though
        // they are declared below it, so they are non-null here.
        resultView.setOnButtonClickListener(buttonListener);
        resultView.setOnSuggestionClickedListener(suggestionListener);
        resultView.setOnOtherLangBtnClickListener(otherLanguageListener);

        // finishLayout is called last, after every child has been added to the content layout.
        finishLayout();
    }

    /**
     * Loads the full details first so that the panel's tabs have meanings, examples and
     * suggestions to show. A null result clears the panel.
     */
    private void showResult(LookupResult result){
        if(result != null){
            result.loadDetails();
        }

        resultView.setResult(result);
    }

    /**
     * Unlike showResult, this does not call loadDetails. With a null result, the speak button
     * keeps its previous enabled state.
     */
    public void updateResult(LookupResult result) {

        resultView.setResult(result);
        if (result != null){
            speakButton.setEnabled(LanguageUtils.isSpeechSupported(result.getEntry().getSourceLanguage().getCode()));
        }
    }


    private final WordClickListener buttonListener = new WordClickListener() {
        @Override
        public void onWordClick(View button, ButtonAction action) {

            WordButton wordButton = (WordButton) button;

            if(wordButton == null)
                return;

            if(action == ButtonAction.Copy){

                // Copy to clipboard
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if(clipboard != null){
                    // The clip label is the current entry word, or an empty string when no result
                    // is shown. The copied text is the button's own text.
                    ClipData clip = ClipData.newPlainText(resultView.getResult() != null? resultView.getResult().getEntry().getWord() : "", wordButton.getText());
                    clipboard.setPrimaryClip(clip);
                }

                // The toast is shown even when no clipboard service was returned.
                ToastUtils.showToast(getContentLayout(), "Copied to clipboard : " + wordButton.getText(), Symbol.Copy);
            }
            else if(action == ButtonAction.Spech){
                LanguageUtils.speak(resultView, wordButton.getText(), wordButton.getSourceLanguage().getLocale());
            }
            else if(action == ButtonAction.Share){
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, wordButton.getText());
                sharingIntent.setType("text/plain");

                activity.startActivity(Intent.createChooser(sharingIntent, "Share to..."));

            }
            else if(action == ButtonAction.Translate){

                // Looks up the button's text from its source language into its other language and
                // replaces the shown result. A null lookup clears the panel.
                LookupResult result = Dictionary.lookup(context, wordButton.getText(), wordButton.getSourceLanguage(), wordButton.getOtherLanguage());
                showResult(result);
            }
        }
    };

    private final EntryClickListener suggestionListener = new EntryClickListener() {
        @Override
        public void onEntryClick(View view, Suggestion suggestion) {
            // A suggestion click looks up the suggested word between its source and target
            // languages.
            showResult(Dictionary.lookup(context, suggestion.getWord(), suggestion.getSourceLanguage(), suggestion.getTargetLanguage()));
        }
    };

    private final EntrySelectionListener otherLanguageListener = new EntrySelectionListener() {
        @Override
        public void onEntrySelected(Suggestion suggestion) {
            // Reached from the panel's other-language link, which passes the Suggestion stored by
            // showMoreLink.
            showResult(Dictionary.lookupSuggestion(context, suggestion));
        }
    };
}
