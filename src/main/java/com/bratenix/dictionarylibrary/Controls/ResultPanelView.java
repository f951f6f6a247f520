/*
 * Builds a result panel that shows a looked-up word in three tabs: details, examples and
 * suggestions. A PanelTabBar on the right edge drives showTab, and setResult rebuilds the header,
 * resets to the first tab and enables only the tabs that have data. A ScrollView holds a header
 * with the headword and a secondary line, above a panel where exactly one content view is shown at
 * a time. Clicks in the child views are forwarded to listeners that the owner sets, and the tab
 * bar's visibility is saved in AppSettings so that it is restored by the next instance.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import grammar.PhrasePart;
import languages.Transliterator;
import app.search2.Dictionary;
import app.search2.LookupResult;
import app.search2.Suggestion;
import app.search2.WordSection;
import utils.AppSettings;
import utils.DimenUtils;

@SuppressLint("ViewConstructor")
public class ResultPanelView extends RelativeLayout {

    // Variables
    private final TextView headwordView;
    private final TextView translationView;
    private final WordDetailView detailsView;
    private final ExamplesView examplesView;
    private final SuggestionsView suggestionsView;
    private final PanelTabBar tabBar;
    private final TextView moreLink;
    private final Context context;
    private final ScrollView scrollView;

    // Listeners
    private LayoutTouchListener layoutTouchListener;
    private EntrySelectionListener otherLanguageListener;
    private EntryClickListener suggestionListener;
    private WordClickListener buttonListener;

    // Forwards
    private final EntryClickListener suggestionForwarder = new EntryClickListener() {
        @Override
        public void onEntryClick(View view, Suggestion suggestion) {
            if(suggestionListener != null)
                suggestionListener.onEntryClick(view, suggestion);
        }
    };


    private LookupResult result;
    public LookupResult getResult() { return result; }
    /**
     * Setting the result always refreshes every view, even when it is null.
     */
    public void setResult(LookupResult r) { this.result = r; refreshViews();}


    public ResultPanelView(Activity activity) {
        // The application context is used for most children, while translationView and
        // examplesView receive the Activity itself.
        super(activity.getApplicationContext());


        this.context = activity.getApplicationContext();

        // The tab bar
        tabBar = new PanelTabBar(this.context);
        // The saved flag defaults to 1, so the tab bar shows unless it was hidden last time. A
        // saved 0 maps to GONE.
        tabBar.setVisibility(AppSettings.getInt("lastPanelTabVis", 1) == 1? VISIBLE : GONE);
        tabBar.setOnTabSelectedListener(new PanelTabBar.TabListener() {
            @Override
            public void onTabSelected(int index) {
                showTab(index);
            }
        });

        tabBar.setOnVisibilityChangedListener(new PanelTabBar.VisibilityListener() {
            // Reserves 30dp on the right of the scroll area while the bar is visible, which
            // matches the bar's minimum width, so content is not drawn under it. The visible state
            // is also saved for the next start.
            @Override
            public void onVisibilityChanged(boolean visible) {
                ((RelativeLayout.LayoutParams)scrollView.getLayoutParams()).rightMargin = visible? DimenUtils.dpToPx(context, 30f) : 0;
                // Setting the same params object again makes the margin change take effect in the
                // layout.
                scrollView.setLayoutParams(scrollView.getLayoutParams());
                AppSettings.putInt("lastPanelTabVis", visible? 1 : 0);
            }
        });

        this.addView(tabBar);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The starting margin follows the restored visibility, because the visibility listener
        // only runs on a toggle.
        scrollParams.setMargins(0, 0, tabBar.getVisibility() == VISIBLE ? DimenUtils.dpToPx(context, 30f) : 0, 0);

        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);

        this.addView(scrollView);

        ScrollView.LayoutParams rootParams = new ScrollView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Root for all others.
        LinearLayout rootView = new LinearLayout(this.context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(rootParams);

        scrollView.addView(rootView);


        LinearLayout.LayoutParams headerPanelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerPanelParam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout headerPanel = new LinearLayout(context);
        headerPanel.setLayoutParams(headerPanelParam);
        headerPanel.setOrientation(LinearLayout.VERTICAL);

        rootView.addView(headerPanel);


        // Headword
        LinearLayout.LayoutParams headwordParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headwordParam.gravity = Gravity.CENTER_HORIZONTAL;
        headwordParam.setMargins(DimenUtils.dpToPx(context, 15f), 0, DimenUtils.dpToPx(context, 15f), 0);

        headwordView = new TextView(context);
        headwordView.setTextColor(AppSettings.getTextColor());
        headwordView.setTextSize(AppSettings.getTextSize() + 4);
        headwordView.setTypeface(null, Typeface.BOLD);
        headwordView.setLayoutParams(headwordParam);

        headerPanel.addView(headwordView);

        LinearLayout.LayoutParams translateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        translateParam.gravity = Gravity.CENTER_HORIZONTAL;

        translationView = new TextView(activity);
        translationView.setTextColor(AppSettings.getTextColor());
        translationView.setTextSize(AppSettings.getTextSize());
        translationView.setLayoutParams(translateParam);
        translationView.setTextIsSelectable(true);

        headerPanel.addView(translationView);


        // Result panel
        LinearLayout.LayoutParams panelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 with a height of 0 lets the content panel take the height left below the
        // header.
        panelParam.weight = 1;
        panelParam.height = 0;


        RelativeLayout panel = new RelativeLayout(context);
        panel.setLayoutParams(panelParam);

        rootView.addView(panel);


        detailsView = new WordDetailView(context);
        detailsView.setVisibility(GONE);
        detailsView.setOnWordClickListener(new WordClickListener() {
            @Override
            public void onWordClick(View button, ButtonAction action) {
                if(buttonListener != null)
                    buttonListener.onWordClick(button, action);
            }
        });

        examplesView = new ExamplesView(activity);
        examplesView.setVisibility(GONE);

        suggestionsView = new SuggestionsView(context);
        suggestionsView.setVisibility(GONE);
        suggestionsView.addListener(suggestionForwarder);

        panel.addView(detailsView);
        panel.addView(examplesView);
        panel.addView(suggestionsView);





        RelativeLayout.LayoutParams linkParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linkParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linkParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The 40dp right margin keeps the link clear of the 30dp tab bar at the right edge.
        linkParam.setMargins(0, DimenUtils.dpToPx(context, 10f), DimenUtils.dpToPx(context, 40f), 0);

        moreLink = new TextView(context);
        moreLink.setLayoutParams(linkParam);
        moreLink.setTextSize(AppSettings.getTextSize() + 2);
        moreLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreLink.setTextColor(AppSettings.getThemeColor());
        moreLink.setVisibility(GONE);

        this.addView(moreLink);

        moreLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreClicked(view);
            }
        });


        // Returns false so that the touch is only observed and still reaches the children and
        // scrolling.
        rootView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(layoutTouchListener != null)
                    layoutTouchListener.onLayoutTouched();

                return false;
            }
        });

    }

    /**
     * Resets to tab 0 before filling the header. selectTab(0) already calls showTab(0) through the
     * tab listener, so tab 0 is then rendered a second time here.
     */
    private void refreshViews() {

        tabBar.selectTab(0);
        showTab(0);
        scrollView.scrollTo(0, 0);

        if(this.result != null){

            // For German entries, any article from Dictionary.getArticle is joined directly before
            // the word with no separator. A null article adds nothing.
            if("de".equals(this.result.getEntry().getSourceLanguage().getCode())) {
                String temp = Dictionary.getArticle(context, this.result.getEntry().getWord());
                headwordView.setText(( temp == null? "" : temp) + this.result.getEntry().getWord());
            }
            else
                headwordView.setText(this.result.getEntry().getWord());

            // The line under the headword holds a pronunciation for English and German, a
            // transliteration for Russian, Ukrainian, Bulgarian and Macedonian, and is empty for
            // any other source language.
            if("en".equals(this.result.getEntry().getSourceLanguage().getCode()) || "de".equals(this.result.getEntry().getSourceLanguage().getCode())){
                String temp = Dictionary.getPronunciation(context, this.result.getEntry().getWord(), this.result.getEntry().getSourceLanguage().getCode());
                translationView.setText(temp == null? "" : temp);
            }
            else if("ru".equals(this.result.getEntry().getSourceLanguage().getCode()) || "uk".equals(this.result.getEntry().getSourceLanguage().getCode()) || "bg".equals(this.result.getEntry().getSourceLanguage().getCode()) || "mk".equals(this.result.getEntry().getSourceLanguage().getCode())){
                String temp = Transliterator.transliterate(this.result.getEntry().getWord());
                translationView.setText(temp == null? "" : temp);
            }
            else
                translationView.setText("");


            // The details tab is always enabled when a result exists. The examples and suggestions
            // tabs are enabled only when those lists are non-null, so an empty but non-null list
            // still enables its tab.
            tabBar.setTabsEnabled(true, this.result.getExamples() != null, this.result.getSuggestions() != null);

        }else {
            headwordView.setText("");
            translationView.setText("");
            tabBar.setAllTabsEnabled(false);
        }

        // Any link from a previous result is hidden on every refresh.
        moreLink.setVisibility(GONE);

    }


    /**
     * The tag is the Suggestion stored by showMoreLink. After a click the link becomes INVISIBLE,
     * not GONE, until showMoreLink or refreshViews runs again.
     */
    private void onMoreClicked(View button) {

        Suggestion item = (Suggestion) button.getTag();

        if(item != null && this.otherLanguageListener != null)
            this.otherLanguageListener.onEntrySelected(item);

        moreLink.setVisibility(INVISIBLE);
    }


    // Tab Changed
    private void showTab(int index){

        // Hides all three content views before one is made visible again, so only one is ever
        // shown. Index 0 and any index other than 1 or 2 fall to the details view.
        scrollView.scrollTo(0, 0);

        detailsView.setVisibility(GONE);
        examplesView.setVisibility(GONE);
        suggestionsView.setVisibility(GONE);

        switch(index) {
            default:

                detailsView.setVisibility(VISIBLE);

                if(this.result != null)
                    detailsView.showSections(this.result.getEntry(), this.result.getMeanings());
                else
                    detailsView.showSections(null, null);

                break;
            case 1:

                examplesView.setVisibility(VISIBLE);

                if(this.result != null)
                    examplesView.setResults(this.result.getEntry(), this.result.getExamples());
                else
                    examplesView.setResults(null, null);


                break;
            case 2:
                suggestionsView.setVisibility(VISIBLE);

                // Without a result, suggestions are cleared through setEntries instead of
                // showSuggestions.
                if(this.result != null)
                    suggestionsView.setWords(this.result.getEntry(), this.result.getSuggestions());
                else
                    suggestionsView.setEntries(null);
                break;
        }
    }


    /**
     * A non-null item shows its source language name as the link text and keeps the item for
     * onMoreClicked. A null item hides the link.
     */
    public void showMoreLink(Suggestion item) {

        if(item != null){
            moreLink.setText(item.getSourceLanguage().getName());
            moreLink.setTag(item);
            moreLink.setVisibility(VISIBLE);
        }
        else
            moreLink.setVisibility(GONE);
    }


    /**
     * Acts only when no result is set and the list has at least one entry. It then shows the
     * suggestions view directly without changing the tab bar. The other views are made INVISIBLE
     * here, while showTab uses GONE.
     */
    public void showSuggestions(ArrayList<Suggestion> suggestions) {

        if(this.result != null)
            return;
        else if(suggestions == null || suggestions.size() == 0)
            return;

        detailsView.setVisibility(INVISIBLE);
        examplesView.setVisibility(INVISIBLE);
        suggestionsView.setVisibility(VISIBLE);

        suggestionsView.setEntries(suggestions);
    }


    public void setHeadword(String headword) {
        headwordView.setText(headword);
    }


    /**
     * These append to detailsView without clearing it, so any content they add is rebuilt from
     * scratch by the next showTab(0) or setResult.
     */
    public void showDictionaryInfo(WordSection word) {
        detailsView.addEntryView(word);
    }

    public void showWordDetails(PhrasePart part, String phrase) {
        detailsView.addConjugationRows(part, phrase);
    }

    public void toggleTabPanel() {
        tabBar.toggleVisibility();
    }

    public void setOnButtonClickListener(WordClickListener cb) {
        this.buttonListener = cb;
    }
    public void setOnLayoutTouchedListener(LayoutTouchListener ls) { this.layoutTouchListener = ls; }
    public void setOnOtherLangBtnClickListener(EntrySelectionListener ls) { this.otherLanguageListener = ls; }
    public void setOnSuggestionClickedListener(EntryClickListener ls) { this.suggestionListener = ls; }


    public interface LayoutTouchListener   {
        void onLayoutTouched();
    }

}
