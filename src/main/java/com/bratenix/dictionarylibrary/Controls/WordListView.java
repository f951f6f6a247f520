/*
 * Fills a themed card with up to two blocks that depend on AppSettings: a word entry (a random
 * word or the last history item) and a random dictionary entry, with a divider between them when
 * both appear. The content is rebuilt each time the view is attached to a window and on each short
 * tap. A press held past one second adds the shown word entry to favourites. WordEntryView turns a
 * LookupResult into a headline plus up to three translation lines, and MeaningView shows an
 * entry's title and bulleted translations.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shapes.DividerView;
import shapes.LineCoordinate;
import app.favorites.FavoritesDb;
import app.favorites.HistoryDatabase;
import app.favorites.HistoryItem;
import languages.Language;
import app.search.DictionaryEntry;
import app.search2.Dictionary;
import app.search2.DictionaryBootstrap;
import app.search2.LookupResult;
import symbols.Symbol;
import dialogs.ToastUtils;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

public class WordListView extends RelativeLayout {


    private final Language sourceLanguage;
    private final Language targetLanguage;

    private final LinearLayout wordList;
    private final Context context;


    /**
     * Time of the last ACTION_DOWN. After a long press it is pushed far into the future, which
     * makes the elapsed time negative until the next press.
     */
    private long pressStartTime = 0;

    @SuppressLint("ClickableViewAccessibility")
    public WordListView(Context context, Language source, Language target) {
        super(context);

        this.context = context;
        this.sourceLanguage = source;
        this.targetLanguage = target;

        this.setBackgroundColor(AppSettings.getThemeColor());
        this.setClickable(true);

        int px = DimenUtils.dpToPx(context, 20f);

        RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listParam.setMargins(px, px, px, px);

        // Word list
        wordList = new LinearLayout(context);
        wordList.setOrientation(LinearLayout.VERTICAL);
        wordList.setLayoutParams(listParam);

        this.addView(wordList);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pressStartTime = System.currentTimeMillis();
                }else if(event.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - pressStartTime < 1000) && System.currentTimeMillis() - pressStartTime > 0){
                    refreshContent();
                }else if(System.currentTimeMillis() - pressStartTime > 1000){
                    // Long press: add the shown word to favourites once
                    pressStartTime = pressStartTime + 100000000;
                    // Only the first child can be the word entry, because refreshContent always
                    // adds the entry view before the separator and meaning view.
                    if(wordList.getChildCount() > 0 && wordList.getChildAt(0) instanceof WordListView.WordEntryView){

                        LookupResult result = ((WordListView.WordEntryView) wordList.getChildAt(0)).getWordContent();

                        // result is null when the entry view was bound with no result. A word
                        // already stored under the same source language code is not added twice.
                        if(result != null && !FavoritesDb.containsFavorite(WordListView.this.context, result.getEntry().getSourceLanguage().getCode(), result.getEntry().getWord())){
                            FavoritesDb.addFavorite(WordListView.this.context, HistoryItem.fromLookup(result));
                            ToastUtils.showToast(WordListView.this, StringResources.getString(context, "addedFavs") + ": " + result.getEntry().getWord(), Symbol.Star);
                        }
                    }
                }

                // Returns false so the view's own click handling still receives the events.
                return false;
            }
        });

        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener(){

            @Override
            public void onViewAttachedToWindow(View view) {
                // Each attach rebuilds the list, so settings changed while the view was detached
                // apply on return.
                refreshContent();
            }
            @Override
            public void onViewDetachedFromWindow(View view) { }

        });

    }

    public void applyTheme(){
        this.setBackgroundColor(AppSettings.getThemeColor());
    }

    public void refreshContent(){

        // The list is cleared first, so calling this repeatedly never stacks copies of the blocks.
        wordList.removeAllViews();

        if(AppSettings.getShowRandomWord() > 0){
            WordEntryView entryView = new WordEntryView(context);
            wordList.addView(entryView);

            // A setting of 1 binds a random word. Any other positive value binds a fresh lookup of
            // the last history item. If there is no history, the entry view stays empty but is
            // still the first child.
            if(AppSettings.getShowRandomWord() == 1){
                entryView.bind(context, Dictionary.getRandomWord(context));
            }
            else {
                HistoryItem item = HistoryDatabase.getLastHistoryItem(context);
                if(item != null){
                    // get word content
                    entryView.bind(context, Dictionary.lookup(context, item.getWord(), Language.fromCode(item.getFromLanguage()), Language.fromCode(item.getToLanguage())));
                }
            }
        }

        // The divider is added only when a word entry came first. Its width is the screen width
        // minus the list's left and right margins. With 20dp margins at a density of 2, that is
        // 1080 − (40 + 40) = 1000 px.
        if(AppSettings.getShowRandomPhrase() > 0){

            // Separator
            if(wordList.getChildCount() > 0){
                int separatorMargin = DimenUtils.dpToPx(context, 10f);

                LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sepParams.height = DimenUtils.dpToPx(context, 3f);
                sepParams.width = context.getResources().getDisplayMetrics().widthPixels - (((MarginLayoutParams) wordList.getLayoutParams()).leftMargin + ((MarginLayoutParams)wordList.getLayoutParams()).rightMargin);
                sepParams.setMargins(0, separatorMargin, 0, separatorMargin);

                DividerView separator = new DividerView(context);
                separator.setColor(Color.argb(180, 250, 250, 250));
                separator.setStrokeWidth(DimenUtils.dpToPx(context, 2f));
                separator.setCoordinate(new LineCoordinate(0, 0, sepParams.width, 0));
                separator.setLayoutParams(sepParams);

                wordList.addView(separator);

            }


            // Word meaning
            MeaningView meaningView = new MeaningView(context);
            wordList.addView(meaningView);

            // Only a setting of 1 fills the meaning view. Other positive values leave it empty.
            // Both codes of this view's language pair are passed to getRandomEntry.
            if(AppSettings.getShowRandomPhrase() == 1){
                meaningView.setDefinition(Dictionary.getRandomEntry(context, new String[] { sourceLanguage.getCode(), targetLanguage.getCode() }));
            }
        }


    }


    private class MeaningView extends LinearLayout {


        public MeaningView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * A null entry returns before clearing, so any earlier content stays. Otherwise the old
         * children are replaced with a title line and a translation text of at most three lines.
         */
        void setDefinition(DictionaryEntry word){

            if(word == null)
                return;

            if(this.getChildCount() > 0)
                this.removeAllViews();

            LinearLayout.LayoutParams wordParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wordParam.gravity = Gravity.LEFT;

            TextView wordText = new TextView(context);
            wordText.setLayoutParams(wordParam);
            wordText.setTextSize(AppSettings.getTextSize());
            wordText.setTextColor(Color.WHITE);
            wordText.setText(word.getTitle());

            LinearLayout.LayoutParams meaningParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            meaningParam.gravity = Gravity.LEFT;
            meaningParam.setMargins(0, 5, 0, 0);

            TextView meaningText = new TextView(context);
            meaningText.setLayoutParams(meaningParam);
            meaningText.setTextSize(AppSettings.getTextSize() - 2);
            meaningText.setTextColor(Color.argb(255, 230, 230, 230));
            meaningText.setText(word.getBulletedTranslations());
            meaningText.setMaxLines(3);

            // Adds
            this.addView(wordText);
            this.addView(meaningText);
        }

    }

    
    public static class WordEntryView extends LinearLayout {


        /**
         * Read by the long-press handler. It can be null if bind received null.
         */
        private LookupResult wordContent;

        LookupResult getWordContent(){
            return wordContent;
        }

        public WordEntryView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * The result is stored before the null check, so a null bind also clears what the long
         * press would save, while any old rows remain on screen.
         */
        public void bind(Context ctx, LookupResult result){

            wordContent = result;

            if(result == null)
                return;

            if(this.getChildCount() > 0)
                this.removeAllViews();

            // The dictionary is initialised before loadDetails and the article and pronunciation
            // lookups below run.
            DictionaryBootstrap.ensureInitialized(ctx);

            result.loadDetails();

            // First line
            LinearLayout.LayoutParams wordParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wordParam.gravity = Gravity.LEFT;
            wordParam.setMargins(0, 0, 0, 5);

            TextView wordText = new TextView(ctx);
            wordText.setTextSize(AppSettings.getTextSize());
            wordText.setTextColor(Color.WHITE);

            String headline = result.getEntry().getWord();
            // For English and German sources, any pronunciation follows the word after three
            // spaces. For German, any article is then joined in front with no separator, giving
            // article + word + "   " + pronunciation.
            if("en".equals(result.getEntry().getSourceLanguage().getCode()) || "de".equals(result.getEntry().getSourceLanguage().getCode())){
                String temp = Dictionary.getPronunciation(ctx, result.getEntry().getWord(), result.getEntry().getSourceLanguage().getCode());
                if(temp != null)
                    headline = headline + "   " + temp;
                if("de".equals(result.getEntry().getSourceLanguage().getCode())) {
                    temp = Dictionary.getArticle(ctx, result.getEntry().getWord());
                    if(temp != null)
                        headline = temp + headline;
                }
            }

            wordText.setText(headline);

            wordText.setLayoutParams(wordParam);

            // Adds
            this.addView(wordText);

            // Second line
            for(int i=0; i< result.getMeanings().length && i<3; i++){

                // Meanings of kind 17 produce no line.
                if(result.getMeanings()[i].getKind() == 17) continue;

                StringBuilder lines = new StringBuilder();

                // A label that is non-blank is shown in parentheses before the translation.
                if(result.getMeanings()[i].getLabel() != null && !result.getMeanings()[i].getLabel().trim().isEmpty()){
                    lines.append("(");
                    lines.append(result.getMeanings()[i].getLabel());
                    lines.append(") ");
                }
                // For a German target, a meaning of kind 8 gets its article joined directly before
                // the translation.
                if("de".equals(result.getEntry().getTargetLanguage().getCode()) && result.getMeanings()[i].getKind() == 8) {
                    String temp = Dictionary.getArticle(ctx, result.getMeanings()[i].getTranslations()[0].getText());
                    if(temp != null)
                        lines.append(temp);
                }
                lines.append(result.getMeanings()[i].getTranslations()[0].getText());

                if("en".equals(result.getEntry().getTargetLanguage().getCode()) ||"de".equals(result.getEntry().getTargetLanguage().getCode())){
                    String temp = Dictionary.getPronunciation(ctx, result.getMeanings()[i].getTranslations()[0].getText(), result.getEntry().getTargetLanguage().getCode());
                    if(temp != null){
                        lines.append("   ");
                        lines.append(temp);
                    }
                }


                LinearLayout.LayoutParams wordParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                wordParam2.gravity = Gravity.LEFT;

                TextView wordText2 = new TextView(ctx);
                wordText2.setTextSize(AppSettings.getTextSize() - 2);
                wordText2.setTextColor(Color.argb(255, 230, 230, 230));
                // Each translation line is kept to a single line.
                wordText2.setSingleLine(true);
                wordText2.setText(lines.toString());

                wordText2.setLayoutParams(wordParam2);

                // Adds
                this.addView(wordText2);
            }



        }



    }

}
