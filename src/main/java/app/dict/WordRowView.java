/*
 * Builds one card row for a training item: the word and its translation, each beside a speak
 * button, plus a button that toggles the item's memorized flag and one that deletes the item. bind
 * attaches an item and decides visibility. It hides the row for null or skipped items, and for
 * items whose memorized state does not fit the list's mode. The click handlers act on the item
 * bound last and save changes through TrainingDatabase. When the item no longer belongs in the
 * current list, they slide the row off screen.
 */
package app.dict;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.bratenix.dictionarylibrary.Controls.CardLayout;
import symbols.IconButton;
import symbols.Symbol;
import dialogs.ToastUtils;
import languages.LanguageUtils;
import utils.AnimationUtil;
import utils.AppSettings;
import utils.ColorUtils;

class WordRowView extends CardLayout {

    private final TextView wordText;
    private final TextView translationText;
    private final IconButton translateButton;
    private final IconButton favoriteButton;

    private TrainingItem currentWord;

    WordRowView(final Context context) {
        super(context, true, 1);

        LinearLayout wordLayout = new LinearLayout(context);
        wordLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Weight 1 lets each text view take the width left after the fixed-size buttons; the same
        // params object is shared by both text views.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        textParams.gravity = Gravity.CENTER_VERTICAL;

        wordText = new TextView(context);
        wordText.setTextSize(AppSettings.getTextSize()+2);
        wordText.setTextColor(AppSettings.getThemeColor());
        wordText.setLayoutParams(textParams);

        IconButton speakButton = new IconButton(context);
        speakButton.setForeground(AppSettings.getThemeColor());
        speakButton.setPressedForeground(AppSettings.getThemeColor());
        speakButton.setBackground(Color.TRANSPARENT);
        speakButton.setPressedBackground(Color.TRANSPARENT);
        speakButton.setSize(utils.DimenUtils.dpToPx(context, 42));
        speakButton.setSymbol(Symbol.VolumeUp);
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentWord == null)
                    return;

                // Speaks the first word in its own language without a support check, unlike the
                // translation button below.
                LanguageUtils.speak(currentWord.getWord1(), new Locale(currentWord.getLangCode1()));
            }
        });

        wordLayout.addView(speakButton);
        wordLayout.addView(wordText);

        LinearLayout translationLayout = new LinearLayout(context);
        translationLayout.setOrientation(LinearLayout.HORIZONTAL);

        translationText = new TextView(context);
        translationText.setTextSize(AppSettings.getTextSize()+2);
        translationText.setTextColor(ColorUtils.adjustBrightness(AppSettings.getThemeColor(), -0.1f));
        translationText.setLayoutParams(textParams);

        translateButton = new IconButton(context);
        translateButton.setForeground(AppSettings.getThemeColor());
        translateButton.setPressedForeground(AppSettings.getThemeColor());
        translateButton.setBackground(Color.TRANSPARENT);
        translateButton.setPressedBackground(Color.TRANSPARENT);
        translateButton.setSize(utils.DimenUtils.dpToPx(context, 42));
        translateButton.setSymbol(Symbol.VolumeUp);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing item and an unsupported second language both end in the same toast.
                if (currentWord == null || !LanguageUtils.isSpeechSupported(currentWord.getLangCode2())) {
                    ToastUtils.showToast(WordRowView.this, "This language is not supported.");
                    return;
                }

                LanguageUtils.speak(currentWord.getWord2(), new Locale(currentWord.getLangCode2()));
            }
        });

        translationLayout.addView(translateButton);
        translationLayout.addView(translationText);


        favoriteButton = new IconButton(context);
        favoriteButton.setForeground(AppSettings.getThemeColor());
        favoriteButton.setBackground(Color.TRANSPARENT);
        favoriteButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getThemeColor()));
        favoriteButton.setPressedBackground(Color.TRANSPARENT);
        favoriteButton.setSize(horizontalMargin * 8);
        wordLayout.addView(favoriteButton);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so repeated taps cannot toggle twice while the row animates; it
                // is enabled again only in the mode -1 branch below.
                favoriteButton.setEnabled(false);

                if (currentWord == null)
                    return;

                // setMemorized takes an int: 1 when the item was not memorized, 0 when it was.
                currentWord.setMemorized(!currentWord.isMemorized() ? 1 : 0);
                favoriteButton.setSymbol(currentWord.isMemorized() ? Symbol.Heart : Symbol.HeartEmpty);
                // Saved right away so the new state survives the next reload of the list.
                TrainingDatabase.updateItemStatic(context, currentWord);

                // In mode 0 or 1 the toggled word no longer belongs in the list, so the row slides
                // left off screen. In mode -1 it stays where it is, and the button takes taps again.
                if (getParent() instanceof WordListView) {
                    if (((WordListView)getParent()).getSelectedMode() != -1) {
                        // Slides from the current translationX to twice the measured width to the
                        // left, e.g. to -2160 for a row measured at 1080 pixels.
                        AnimationUtil.slideView(WordRowView.this, getTranslationX(), -2 * getMeasuredWidth(), 500, 500);
                    } else {
                        favoriteButton.setEnabled(true);
                    }
                }
            }
        });

        final IconButton deleteButton = new IconButton(context);
        deleteButton.setForeground(AppSettings.getThemeColor());
        deleteButton.setSymbol(Symbol.TrashBold);
        deleteButton.setBackground(Color.TRANSPARENT);
        deleteButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getThemeColor()));
        deleteButton.setPressedBackground(Color.TRANSPARENT);
        deleteButton.setSize(horizontalMargin * 8);
        translationLayout.addView(deleteButton);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a tap during the slide cannot start a second delete.
                deleteButton.setEnabled(false);

                // refuse deletion while too few words are left
                if (TrainingDatabase.countTotalItems(context)<251){
                    // Reached when the database holds 250 items or fewer; with 251 or more the
                    // delete goes ahead.
                    ToastUtils.showToast(WordRowView.this, "Word count is very low. Please add words before deleting.", Symbol.Exclamation, 2000);
                    return;
                }

                if (currentWord == null)
                    return;

                TrainingDatabase.deleteItem(context, currentWord);
                // The item stays in the adapter's lists, so marking it skipped makes bind hide it
                // whenever it is bound again.
                currentWord.markSkipped();
                // Slides right, the opposite direction from the memorized toggle, to twice the
                // row's measured width.
                AnimationUtil.slideView(WordRowView.this, getTranslationX(), 2 * getMeasuredWidth(), 500, 500);
            }
        });

        contentLayout.addView(wordLayout);
        contentLayout.addView(translationLayout);
    }

    /**
     * Every click handler reads the item stored here, so the buttons do nothing useful before the
     * first bind.
     */
    void bind(TrainingItem item, int selectedMode) {
        currentWord = item;

        // Nothing here sets a hidden row back to visible; this holds because the adapter makes a
        // new row for each bind.
        if (currentWord == null || currentWord.isSkipped()) {
            setVisibility(GONE);
            return;
        }

        // Mode 0 shows only unmemorized items and mode 1 only memorized ones; any other mode, such
        // as -1, shows both.
        if ((selectedMode==0 && currentWord.isMemorized()) ||
                (selectedMode==1 && !currentWord.isMemorized())){
            setVisibility(GONE);
            return;
        }

        wordText.setText(currentWord.getWord1());
        translationText.setText(currentWord.getWord2());
        // Speech support for the second language is checked each time an item is bound.
        translateButton.setEnabled(LanguageUtils.isSpeechSupported(currentWord.getLangCode2()));
        favoriteButton.setSymbol(currentWord.isMemorized() ? Symbol.Heart : Symbol.HeartEmpty);
    }
}
