/*
 * Builds an expandable row for one translation: a toggle arrow, the word text and, when the
 * translation's percentage is strictly between 0 and 100, an arc drawn behind the arrow. Tapping
 * the arrow calls toggleDetails, which builds or removes a details block below the row and reports
 * the new state to the open-changed listener. The block holds a pronunciation or transliteration
 * line, an action toolbar and up to seven related words. Taps on the word and on toolbar buttons
 * go to a single WordClickListener, with this WordButton as the view.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import symbols.IconButton;
import symbols.Symbol;
import app.search2.Dictionary;
import app.search2.Translation;
import languages.Language;
import languages.Transliterator;
import shapes.ProgressArc;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

public class WordButton extends LinearLayout {

    private final Context context;
    private final String text;
    /**
     * kind is passed to Dictionary.getRelatedWords and decides the German article prefix. iconSize
     * (38dp) also serves as the left indent that lines text up with the word.
     */
    private final int kind, iconSize;
    private final Language sourceLanguage;
    private final Language otherLanguage;
    private final IconButton toggleIcon;
    private final TextView textView;

    /**
     * True while the details block is attached after the word row.
     */
    private boolean expanded;
    private WordClickListener buttonClickListener;
    private OpenChangedListener openChangedListener;

    /**
     * Uses the app text size unchanged.
     */
    public WordButton(Context context, Translation entry, int kind, Language sourceLanguage, Language otherLanguage) {
        this(context, entry, kind, sourceLanguage, otherLanguage, 0);
    }

    /**
     * textSize is added to the app-wide text size, so 0 keeps that size and negative values shrink
     * the word.
     */
    public WordButton(Context context, Translation entry, int kind, Language sourceLanguage, Language otherLanguage, int textSize) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.text = entry.getText();
        this.kind = kind;
        this.sourceLanguage = sourceLanguage;
        this.otherLanguage = otherLanguage;
        this.context = context;

        final int dp2 = DimenUtils.dpToPx(context, 2);
        this.iconSize = DimenUtils.dpToPx(context, 38);

        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        toggleIcon = new IconButton(context);
        toggleIcon.setSymbol(Symbol.DirRight);
        toggleIcon.setSize(this.iconSize);
        toggleIcon.setLayoutParams(lp);
        toggleIcon.setPressedForeground(AppSettings.getTextColor());
        toggleIcon.setPressedBackground(Color.TRANSPARENT);
        toggleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDetails();
            }
        });

        container.addView(toggleIcon);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.setMargins(iconSize, 0, 0, 0);
        textView = new TextView(context);

        // German words of kind 8 show the article from Dictionary directly before the word; a null
        // article shows the word alone.
        if("de".equals(sourceLanguage.getCode()) && kind == 8){
            String pre = Dictionary.getArticle(context, text);
            if(pre == null) pre = "";
            textView.setText(pre + text);
        }else{
            textView.setText(text);
        }

        textView.setTextSize(AppSettings.getTextSize() + textSize);
        textView.setTextColor(AppSettings.getTextColor());
        textView.setLayoutParams(lp2);

        textView.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                if(buttonClickListener != null){
                    // Tapping the word sends the Spech action with this WordButton, not the text
                    // view, as the source.
                    buttonClickListener.onWordClick(WordButton.this, ButtonAction.Spech);
                }
            }
        });

        container.addView(textView);

        // Example: a percentage of 25 gives a sweep of 25 × 360 / 100 = 90 degrees, starting at
        // 180. A value of 0 or 100, or one outside that range, draws no arc.
        if(entry.getPercentage() > 0.0 && entry.getPercentage() < 100){
            RelativeLayout.LayoutParams percentLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            percentLp.height = iconSize;
            percentLp.width = iconSize;
            percentLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            percentLp.addRule(RelativeLayout.CENTER_VERTICAL);

            ProgressArc percentArc = new ProgressArc(context);
            percentArc.setFillColor(Color.TRANSPARENT);
            percentArc.setStrokeColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.15f));
            percentArc.setStrokeWidth(dp2 * 2);
            percentArc.setLayoutParams(percentLp);
            percentArc.setStartAngle(180f);
            percentArc.setSweepAngle((float) entry.getPercentage() * 360.0f / 100);
            container.addView(percentArc);
        }

        this.addView(container);
    }

    /**
     * Builds a new details block on every expansion, so pronunciation and related words are looked
     * up again each time.
     */
    private void buildDetails(){
        int spacing = DimenUtils.dpToPx(context, 5);

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.setMargins(0, 0, spacing, spacing);
        LinearLayout details = new LinearLayout(context);
        details.setOrientation(LinearLayout.VERTICAL);
        details.setLayoutParams(l);

        String detail = null;

        // English and German get a looked-up pronunciation, and Russian, Ukrainian, Bulgarian and
        // Macedonian get a transliteration. Other languages get no detail line, and neither do
        // these when the lookup returns null.
        if ("en".equals(sourceLanguage.getCode()) || "de".equals(sourceLanguage.getCode())) {
            detail = Dictionary.getPronunciation(context, text, sourceLanguage.getCode());
        }else if ("ru".equals(sourceLanguage.getCode()) || "uk".equals(sourceLanguage.getCode())
                || "bg".equals(sourceLanguage.getCode())  || "mk".equals(sourceLanguage.getCode())) {
            detail = Transliterator.transliterate(text);
        }

        if (detail != null) {
            details.addView(createDetailView(detail));
        }

        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The toolbar starts two spacing units to the left of the word's indent.
        l1.setMargins(iconSize - spacing * 2, spacing, spacing, spacing);
        ActionToolbar toolbar = new ActionToolbar(context);
        toolbar.setLayoutParams(l1);
        // Toolbar actions are sent on with this WordButton as the view, so listeners can read its
        // text and languages.
        toolbar.setButtonClickListener(new WordClickListener() {

            @Override
            public void onWordClick(View view, ButtonAction action) {
                if (buttonClickListener != null) {
                    buttonClickListener.onWordClick(WordButton.this, action);
                }
            }
        });

        // Only English and Turkish words get the extra detail button.
        if ("en".equals(sourceLanguage.getCode()) || "tr".equals(sourceLanguage.getCode())) {
            toolbar.addDetailButton();
        }

        details.addView(toolbar);

        String[] data = Dictionary.getRelatedWords(context, kind, text, sourceLanguage, otherLanguage);

        if (data != null && data.length != 0) {
            StringBuilder sb = new StringBuilder();

            // Example: data ["a", "b"] builds "a, b, ", and the substring below drops the final
            // separator to give "a, b". Items after the seventh are ignored.
            for (int i = 0; i < data.length && i < 7; i++) {
                sb.append(data[i]).append(", ");
            }

            LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l2.setMargins(iconSize, 0, 0, spacing);
            TextView relatedView = new TextView(context);
            relatedView.setTextSize(AppSettings.getTextSize() - 3);
            relatedView.setText(sb.toString().substring(0, sb.length() - 2));
            relatedView.setTextColor(AppSettings.getTextColor());
            relatedView.setLayoutParams(l2);
            details.addView(relatedView);
        }

        this.addView(details);
    }

    /**
     * Child 0 is the word row, so every later child belongs to the details block, and collapsing
     * removes all of them. The listener hears the new state after the arrow symbol is updated.
     */
    private void toggleDetails() {
        if (getChildCount() > 1) {
            while (getChildCount() > 1) {
                this.removeViewAt(1);
            }

            expanded = false;
            toggleIcon.setSymbol(Symbol.DirRight);
            
        } else {
            buildDetails();
            expanded = true;
            toggleIcon.setSymbol(Symbol.DirDown);
        }

        if(openChangedListener != null){
            openChangedListener.onOpenChanged(WordButton.this, expanded);
        }
    }

    private TextView createDetailView(String text) {
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l1.setMargins(iconSize, 0, 0, 0);
        TextView detailView = new TextView(context);
        detailView.setTextColor(AppSettings.getTextColor());
        detailView.setTextSize(AppSettings.getTextSize() - 3);
        detailView.setAlpha(0.9f);
        detailView.setLayoutParams(l1);
        detailView.setText(text);

        return detailView;
    }

    /**
     * Replaces the layout params with new ones of full width and wrapped height, so any params set
     * earlier are discarded.
     */
    public void setMargins(int left, int top, int right, int bottom){
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        setLayoutParams(lp);
    }

    public interface OpenChangedListener {
        public abstract void onOpenChanged(WordButton button, boolean isOpen);
    }

    public Language getOtherLanguage() {
        return otherLanguage;
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }

    public String getText() {
        return text;
    }

    public void setButtonClickListener(WordClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setIsOpenChangedListener(OpenChangedListener listener) {
        this.openChangedListener = listener;
    }
}
