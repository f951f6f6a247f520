package com.bratenix.dictionarylibrary.Flashcard;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import header.CountView;
import languages.Language;
import panels.BasePanel;
import symbols.Symbol;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;

/**
 * The flashcards page: the unmemorized words of the current word list, one card at a time in
 * random order. Tapping the card turns it between the word and its translation in the study
 * language; the menu steps back and forth and marks the shown word memorized, or not again.
 */
public class FlashcardView extends BasePanel {

    private final String studyCode;
    private final TextView cardView;
    private final CountView countView;
    private final ArrayList<TrainingItem> items;
    private int index = 0;
    private boolean turned = false;

    public FlashcardView(Activity activity, Language studyLanguage) {
        super(activity, true, false);
        studyCode = studyLanguage.getCode();
        setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

        addTitle(StringResources.getString(context, "flashcard"));

        int margin = DimenUtils.dpToPx(context, 20);
        countView = new CountView(context);
        countView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countView.setPadding(0, margin / 4, 0, margin / 4);
        getHeaderLayout().addView(countView);

        // the card, styled like a quiz question
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 220));
        cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cardParams.setMargins(margin, 0, margin, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), 0.03f));
        background.setCornerRadius(margin / 2f);
        cardView = new TextView(context);
        cardView.setLayoutParams(cardParams);
        cardView.setBackground(background);
        cardView.setElevation(margin / 4f);
        cardView.setGravity(Gravity.CENTER);
        cardView.setPadding(margin, margin, margin, margin);
        cardView.setTextSize(AppSettings.getTextSize() + 12);
        cardView.setTypeface(null, Typeface.BOLD);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turned = !turned;
                showCard();
            }
        });
        getContentLayout().addView(cardView);

        getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
        getActionMenu().addItem(Symbol.HeartEmpty, StringResources.getString(context, "memorized"), "memorized");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String command) {
                if ("memorized".equals(command)) {
                    TrainingItem word = items.get(index);
                    word.setMemorized(word.isMemorized() ? 0 : 1);
                    TrainingDatabase.updateItemStatic(context, word);
                } else {
                    index += "next".equals(command) ? 1 : -1;
                    turned = false;
                }
                showCard();
            }
        });

        // every unmemorized word of the list (its id is the items' correctCount), shuffled
        TrainingDatabase database = TrainingDatabase.getInstance(context);
        int listId = WordListManager.getInstance().getCurrentList().getId();
        items = database.getRandomItemsToAsk(database.countByCorrectAndMemorized(listId, false), listId, false, Integer.MAX_VALUE);
        showCard();
    }

    private void showCard() {
        countView.setCount(items.isEmpty() ? 0 : index + 1, items.size());
        getActionMenu().findItem("previous").setEnabled(index > 0);
        getActionMenu().findItem("next").setEnabled(index < items.size() - 1);
        getActionMenu().findItem("memorized").setEnabled(!items.isEmpty());
        if (items.isEmpty()) {
            cardView.setText(StringResources.getString(context, "noCards"));
            return;
        }
        TrainingItem item = items.get(index);
        // The front shows the word to learn, the back its translation in the study language.
        boolean studyFirst = studyCode.equals(item.getLangCode1());
        cardView.setText(turned == studyFirst ? item.getWord1() : item.getWord2());
        cardView.setTextColor(turned ? AppSettings.getTextColor() : AppSettings.getThemeColor());
        getActionMenu().findItem("memorized").setSymbol(item.isMemorized() ? Symbol.Heart : Symbol.HeartEmpty);
    }
}
