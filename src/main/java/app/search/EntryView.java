/*
 * Renders one dictionary entry as a card: the title, one line per translation and a star button at
 * the top right. Taps and long presses on the text lines go to a touch listener shared by every
 * card, which reports the text, the gesture and whether it was the title to a single static
 * EntryListener. Star clicks report the whole entry. Events are dropped while no listener is set.
 */
package app.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.CardLayout;

import utils.AppSettings;
import utils.ColorUtils;
import symbols.IconButton;
import symbols.Symbol;

class EntryView extends CardLayout {

    private final DictionaryEntry entry;
    private static EntryListener listener;
    /**
     * Shared by all cards, so it tracks one press at a time: either the last ACTION_DOWN time, or
     * a far-future value once a long press has fired.
     */
    private static long lastTouchTime;
    private static final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof TextView) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                } else {
                    // A quick release counts as a tap (action 0), holding over a second as a long press (action 1)
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && System.currentTimeMillis() - lastTouchTime < 1000 && System.currentTimeMillis() - lastTouchTime > 0) {
                        if (listener != null) {
                            listener.onTextAction(((TextView) v).getText().toString(), 0, v.getTag() != null);
                        }
                    } else if (System.currentTimeMillis() - lastTouchTime > 1000) {
                        // Push the timestamp far ahead so the long press fires only once
                        lastTouchTime += 100000000;
                        // Down at 0 and a move at 1200 fire action 1 and move the stamp to
                        // 100000000, so an up at 1500 sees a negative gap and fires nothing.
                        if (listener != null) {
                            listener.onTextAction(((TextView) v).getText().toString(), 1, v.getTag() != null);
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs.
            return false;
        }
    };

    public EntryView(Context context, DictionaryEntry entry) {
        super(context, false, 1);
        this.entry = entry;

        LinearLayout.LayoutParams titleParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.LEFT;
        // The right margin of nine units keeps the text clear of the star button, which is eight
        // units wide with a one-unit margin.
        titleParams.setMargins(horizontalMargin * 3, horizontalMargin, horizontalMargin * 9, horizontalMargin);

        TextView title = new TextView(context);
        title.setLayoutParams(titleParams);
        title.setTextSize(AppSettings.getTextSize() + 3);
        title.setClickable(true);
        title.setTextColor(AppSettings.getTextColor());
        // The tag marks the title; translation lines leave it null, which the touch listener
        // reports as not in the source language.
        title.setTag(1);
        title.setText(entry.getTitle());
        title.setOnTouchListener(touchListener);
        contentLayout.addView(title);

        for (String translation : entry.getTranslations()) {
            LinearLayout.LayoutParams meaningParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            meaningParams.gravity = Gravity.LEFT;
            // Translations are indented twice as far as the title.
            meaningParams.setMargins(horizontalMargin * 6, 0, horizontalMargin * 9, horizontalMargin);

            TextView meaning = new TextView(context);
            meaning.setLayoutParams(meaningParams);
            meaning.setTextSize(AppSettings.getTextSize() + 1);
            meaning.setClickable(true);
            meaning.setTextColor(AppSettings.getTextColor());
            meaning.setAlpha(0.9f);
            meaning.setText(translation);
            meaning.setOnTouchListener(touchListener);
            contentLayout.addView(meaning);
        }

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(0, horizontalMargin, horizontalMargin, 0);

        IconButton btnAdd = new IconButton(context);
        btnAdd.setSymbol(Symbol.Star);
        btnAdd.setLayoutParams(buttonParams);
        btnAdd.setSize(horizontalMargin * 8);
        btnAdd.setForeground(AppSettings.getTextColor());
        btnAdd.setBackground(Color.TRANSPARENT);
        btnAdd.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getTextColor()));
        btnAdd.setPressedBackground(Color.TRANSPARENT);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on the first click, so one card adds its entry only once; a rebuilt
                // card gets a fresh, enabled button.
                v.setEnabled(false);
                if (listener != null) {
                    listener.onEntryClicked(entry);
                }
            }
        });
        btnAdd.setElevation(horizontalMargin * 2);
        addView(btnAdd);
    }

    /**
     * Replaces the one static listener used by all existing and future cards.
     */
    static void setListener(EntryListener listener) {
        EntryView.listener = listener;
    }

    interface EntryListener {
        void onEntryClicked(DictionaryEntry entry);

        /**
         * action is 0 for a tap and 1 for a long press; inFromLanguage is true for the title.
         */
        void onTextAction(String text, int action, boolean inFromLanguage);
    }
}
