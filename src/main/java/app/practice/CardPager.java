/*
 * Builds a vertically centred column of three text views above a microphone button, all inside
 * card so they slide together. select shows a WordSelection, offers the microphone only while the
 * card is unanswered, slides the card in and notifies the listener. setWords grades the shown card
 * against the recognised texts and recolours the heard line. The pager holds no list; callers pass
 * each selection in.
 */
package app.practice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.quiz3.AnswerState;
import symbols.Symbol;
import symbols.SymbolButton;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * Shows one practice card at a time: the word to say, its translation and what the recognizer
 * heard, in the right or wrong colour, above the microphone button.
 */
public class CardPager extends RelativeLayout {

    /**
     * Called after select has filled in the new card and started its slide.
     */
    public interface OnCardSelectedListener {
        void onSelected(WordSelection selection);
    }

    private final Locale locale;
    private final LinearLayout card;
    private final TextView wordView;
    private final TextView translationView;
    private final TextView heardView;
    private final SymbolButton actionButton;
    private OnCardSelectedListener listener;
    private WordSelection selected;

    public CardPager(Context context, String languageCode) {
        super(context);
        // Used to lowercase both sides when setWords grades an answer, so case folding follows the
        // practised language.
        locale = new Locale(languageCode);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        addView(card, params);
        // Sizes are in sp: the word is largest and bold, and the translation is smallest and in
        // the secondary colour.
        wordView = addText(32, AppSettings.getTextColor());
        wordView.setTypeface(Typeface.DEFAULT_BOLD);
        translationView = addText(18, AppSettings.getSecondaryTextColor());
        heardView = addText(24, AppSettings.getTextColor());

        actionButton = new SymbolButton(context);
        actionButton.setSymbol(Symbol.Microphone);
        actionButton.setBackColor(PracticeScreen.CORRECT_COLOR);
        actionButton.setTag("speak");
        int size = DimenUtils.dpToPx(context, 64);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(size, size);
        buttonParams.topMargin = DimenUtils.dpToPx(context, 24);
        card.addView(actionButton, buttonParams);
        actionButton.setSize(size);
    }

    private TextView addText(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // Adds 8 dp of top padding between lines. Views stack in call order, so the button, added
        // after all three texts, sits last.
        view.setPadding(0, DimenUtils.dpToPx(getContext(), 8), 0, 0);
        card.addView(view);
        return view;
    }

    public void setListener(OnCardSelectedListener listener) {
        this.listener = listener;
    }

    public SymbolButton getActionButton() {
        return actionButton;
    }

    public WordSelection getSelected() {
        return selected;
    }

    /** Shows the card, sliding in from the side it comes from (1 next, -1 previous). */
    public void select(WordSelection selection, int direction) {
        selected = selection;
        wordView.setText(selection.getWord());
        translationView.setText(selection.getTranslation());
        showAnswer();
        // One try per card: the microphone is offered until the card is answered.
        actionButton.setEnabled(selection.getState() == AnswerState.Empty);
        // With a view 900 px wide, direction 1 starts the card 300 px to the right and -1 starts
        // it 300 px to the left, and both move back to 0 in 200 ms. Direction 0, or a view not yet
        // laid out (width 0), shows the card in place.
        card.setTranslationX(direction * getWidth() / 3f);
        card.animate().translationX(0).setDuration(200);
        if (listener != null) {
            // The listener runs after the texts and the button state are updated, so it sees the
            // new card.
            listener.onSelected(selection);
        }
    }

    /** Marks the selected card right or wrong by the recognised words. */
    public void setWords(ArrayList<String> words) {
        if (selected != null) {
            // check reads the first recognised text, so an empty list throws; with no card
            // selected, the words are ignored.
            selected.check(words, locale);
            showAnswer();
        }
    }

    /**
     * Requires selected to be set. Every state but Right, Empty included, gets the wrong colour,
     * but an unanswered card has empty heard text, so no colour shows.
     */
    private void showAnswer() {
        heardView.setText(selected.getHeard());
        heardView.setTextColor(selected.getState() == AnswerState.Right ? PracticeScreen.CORRECT_COLOR : PracticeScreen.WRONG_COLOR);
    }
}
