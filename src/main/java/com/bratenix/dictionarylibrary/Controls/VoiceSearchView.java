/*
 * Presents a bottom panel for voice search with a status line, a microphone button and a button
 * that switches the recognition language between two languages. show creates a SpeechRecognizer
 * for the current language before the panel appears. The visibility listener starts listening when
 * the panel becomes visible and releases the recognizer when it is hidden. The recognizer's
 * callbacks update the status text and the microphone's look. The first recognized phrase hides
 * the panel and goes, with the language code used, to the result listener.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import symbols.IconButton2;
import symbols.Symbol;
import symbols.SymbolButton;
import dialogs.ActivityPanel;
import dialogs.DialogBase;
import dialogs.DialogCallback;
import languages.Language;
import languages.SpeechRecognizer;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

public class VoiceSearchView extends ActivityPanel {

    /**
     * Microphone glyph color while the recognizer reports that it is listening; IdleColor is used
     * otherwise.
     */
    private final static int ListeningColor = Color.argb(255, 13, 199, 23);
    private final static int IdleColor = Color.argb(255, 120, 120, 120);

    private final TextView statusText;
    private final SymbolButton micButton;
    private final IconButton2 langButton;
    private final ImageView flagImage;

    /**
     * Created by show and set back to null when the panel is hidden.
     */
    private SpeechRecognizer recognizer;
    private final Language sourceLanguage, otherLanguage;
    private final Context context;
    /**
     * Language the recognizer is created with or switched to; it starts as sourceLanguage and only
     * the language button changes it.
     */
    private Language currentLanguage;
    private VoiceResultListener listener;

    public VoiceSearchView(Context context, Language sourceLanguage, Language otherLanguage) {
        super(context);

        this.context = context;
        this.sourceLanguage = sourceLanguage;
        this.otherLanguage = otherLanguage;
        this.currentLanguage = sourceLanguage;

        initLayout();

        int spacing = DimenUtils.dpToPx(context, 10);
        int wideSpacing = spacing * 2;

        GradientDrawable box = new GradientDrawable();
        box.setColor(AppSettings.getThemeColor());
        box.setCornerRadius(spacing);

        RelativeLayout.LayoutParams mainLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setMargins(spacing, 0, spacing, wideSpacing);
        // Places the rounded theme-colored box at the bottom of the panel, with 10dp side margins
        // and 20dp below.
        mainLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(mainLayout);
        container.setBackground(box);
        container.setElevation(spacing);
        container.setClipToPadding(false);
        getContentLayout().addView(container);

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        tvLp.setMargins(wideSpacing, wideSpacing, wideSpacing, wideSpacing);
        statusText = new TextView(context);
        statusText.setLayoutParams(tvLp);
        statusText.setTextSize(18);
        statusText.setTextColor(Color.WHITE);
        container.addView(statusText);

        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLp.gravity = Gravity.CENTER_HORIZONTAL;
        btnLp.setMargins(0, 0, 0, wideSpacing);
        micButton = new SymbolButton(context);
        micButton.setSymbol(Symbol.Microphone);
        micButton.setLayoutParams(btnLp);
        micButton.setSize(DimenUtils.dpToPx(context, 96));
        micButton.setBackColor(Color.WHITE);
        micButton.setFontColor(IdleColor);
        // Starts another listening pass on the existing recognizer, for example after an error;
        // onStarted disables the button while a pass runs.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recognizer.startListening();
            }
        });
        container.addView(micButton);

        LinearLayout.LayoutParams langBtnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        langBtnLP.gravity = Gravity.CENTER_HORIZONTAL;
        langBtnLP.setMargins(wideSpacing * 2, 0, wideSpacing * 2, wideSpacing);
        langButton = new IconButton2(context);
        langButton.setTextSize(23);
        langButton.setBackColor(Color.WHITE);
        langButton.setFontColor(AppSettings.getThemeColor());
        langButton.setLayoutParams(langBtnLP);

        int size = DimenUtils.dpToPx(context, 48);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLp.width = size;
        imgLp.height = size;
        imgLp.setMargins(spacing, 0, spacing, 0);
        flagImage = new ImageView(context);
        flagImage.setLayoutParams(imgLp);
        // Inserts the flag as the button's second child.
        langButton.addView(flagImage, 1);

        // With a null source language the button starts with no flag or label.
        if(currentLanguage != null){
            flagImage.setImageResource(currentLanguage.getFlagResId());
            langButton.setText(currentLanguage.getName());
        }

        langButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Alternates between the two languages, and goes to the source language from any
                // other value. If the target is null, the language, flag, label and recognizer
                // are left unchanged.
                Language next = currentLanguage == sourceLanguage ? otherLanguage : sourceLanguage;

                if(next == null){
                    return;
                }
                currentLanguage = next;

                flagImage.setImageResource(currentLanguage.getFlagResId());
                langButton.setText(currentLanguage.getName());

                if(recognizer != null){
                    recognizer.setLanguage(currentLanguage.getCode());
                }

            }
        });

        container.addView(langButton);

        // Becoming visible starts listening on the recognizer made in show. Becoming hidden
        // releases it and drops the reference, so the next show builds a new one.
        setVisibilityChangedListener(new DialogCallback() {

            @Override
            public void onVisibilityChanged(DialogBase dialogBase, boolean visible) {
                if(recognizer != null){
                    if(!visible){
                        recognizer.release();
                        recognizer = null;
                    }else{
                        recognizer.startListening();
                    }
                }
            }
        });
    }

    /**
     * Requires currentLanguage to be non-null. The recognizer keeps the language chosen at this
     * moment until the language button calls setLanguage on it.
     */
    private void startRecognition(){
        recognizer = new SpeechRecognizer(context, currentLanguage.getCode());
        recognizer.setCallback(new SpeechRecognizer.Listener() {

            @Override
            public void onStarted() {
                statusText.setText(StringResources.getString(context, "listening"));
                // Disabled while listening so a tap cannot start a second pass; onStopped enables
                // it again.
                micButton.setEnabled(false);
                micButton.setFontColor(ListeningColor);
            }

            @Override
            public void onStopped() {
                micButton.setEnabled(true);
                micButton.setFontColor(IdleColor);
            }

            @Override
            public void onError(String message) {
                // An error only changes the status text; onStopped handles the microphone's state.
                statusText.setText(message);
            }

            @Override
            public void onResults(ArrayList<String> results) {
                // The panel is hidden before the listener runs. Only the first phrase is reported,
                // so results must hold at least one item; the language code is currentLanguage at
                // the time of the result.
                hide();

                if(listener != null){
                    listener.onResult(results.get(0), currentLanguage.getCode());
                }
            }

        });
    }

    public void setResultListener(VoiceResultListener listener){
        this.listener = listener;
    }

    /**
     * The recognizer is created before super.show so it already exists when the visibility
     * listener checks it.
     */
    @Override
    public void show(View view) {
        startRecognition();
        super.show(view);
    }

    /**
     * Receives the recognized phrase and the code of the language it was recognized in.
     */
    public interface VoiceResultListener {

        public abstract void onResult(String value, String language);
    }
}
