/*
 * Shows a word pair on a rounded card, takes one yes/no answer per pair and tints the card green
 * or red by whether the answer agrees with the pair's matching flag, reporting that to an
 * AnswerListener. A new pair waits in nextChoice while the card's parent slides out. When that
 * animation ends the text and colour are swapped, the ItemListener is told, and the parent slides
 * back in. The answerable flag ties answering to the shown pair: it is set only when a non-null
 * pair is shown and cleared on the first answer.
 */
package quiz2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

class ChoiceCard extends LinearLayout {

    /**
     * Reset to the slightly darkened app background on every refresh and tinted by answer, so the
     * verdict colour stays visible until the next pair appears.
     */
    private final GradientDrawable background;
    private final TextView firstText;
    private final TextView secondText;
    /**
     * The pair currently shown and judged; it only changes in refreshContent, when it is copied
     * from nextChoice.
     */
    private Choice choice;
    private Choice nextChoice;
    /**
     * Starts false so nothing can be answered before the first refresh shows a pair.
     */
    private boolean answerable = false;
    private AnswerListener answerListener;
    private ItemListener itemListener;

    /**
     * Create a new instance of ChoiceCard
     *
     * @param context
     */
    public ChoiceCard(Context context) {
        super(context);
        // 10 dp in pixels, reused as the corner radius, the side margins (half of it above and
        // below each text) and the elevation.
        int spacing = DimenUtils.dpToPx(context, 10);
        background = new GradientDrawable();
        background.setCornerRadius(spacing);
        // Darkened by 0.05 from the app background so the card stands out; refreshContent repeats
        // this to clear any green or red.
        background.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));

        // set properties
        setOrientation(LinearLayout.VERTICAL);
        setBackground(background);

        // card content
        LayoutParams valParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        valParams.setMargins(spacing, spacing / 2, spacing, spacing / 2);
        valParams.gravity = Gravity.CENTER_HORIZONTAL;

        firstText = new TextView(context);
        firstText.setTextSize(26);
        firstText.setLayoutParams(valParams);
        firstText.setTextColor(AppSettings.getTextColor());

        secondText = new TextView(context);
        secondText.setTextSize(26);
        secondText.setLayoutParams(valParams);
        secondText.setTextColor(AppSettings.getTextColor());

        addView(firstText);
        addView(secondText);
        setElevation(spacing);
    }

    /**
     * Moves 400 px right while fading out over 200 ms after a 500 ms start offset, so the answer
     * colour shows for half a second before the card leaves.
     */
    private AnimationSet slideOutAnimation() {
        TranslateAnimation slideOut = new TranslateAnimation(0, 400, 0, 0);
        slideOut.setDuration(200);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(200);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(slideOut);
        animation.addAnimation(alpha);
        animation.setStartOffset(500);
        return animation;
    }

    /**
     * Enters from 400 px left and fades in over 200 ms, with no start offset.
     */
    private AnimationSet slideInAnimation() {
        TranslateAnimation slideIn = new TranslateAnimation(-400, 0, 0, 0);
        slideIn.setDuration(200);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(slideIn);
        animation.addAnimation(alpha);
        return animation;
    }

    /**
     * slide out, refresh the content, then slide in
     */
    private void animateIn() {
        // Both animations are set on the parent view, so the whole container around the card
        // moves; this needs the card to be attached to a parent that is a View.
        AnimationSet slideOut = slideOutAnimation();
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Content changes only here, once the card is out of view, so the old pair never
                // switches in place.
                refreshContent();
                AnimationSet slideIn = slideInAnimation();
                ((View) getParent()).setAnimation(slideIn);
                slideIn.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ((View) getParent()).setAnimation(slideOut);
        slideOut.start();
    }

    /**
     * refresh the UI
     */
    private void refreshContent() {
        // nextChoice is read when this runs, so if setChoice was called again during the
        // slide-out, the latest pair is the one shown.
        background.setColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
        choice = nextChoice;
        answerable = choice != null;
        firstText.setText(choice != null ? choice.getFirst() : "");
        secondText.setText(choice != null ? choice.getSecond() : "");
        if (itemListener != null) {
            itemListener.onItemChanged(choice);
        }
    }

    /**
     * respond to answer questions
     *
     * @param resultIn 用户选择的答案
     */
    public void answer(boolean resultIn) {
        // Extra answers are dropped, for example a second tap that arrives before the next pair is
        // shown.
        if (!answerable) {
            return;
        }
        answerable = false;
        // Not reached: choice is the shown one and changes only with answerable, in refreshContent,
        // so an answer during the slide-out is judged against the pair still shown.
        if (choice == null) {
            if (answerListener != null) {
                answerListener.onAnswered(true);
            }
            return;
        }
        // Green when the given answer equals isMatching (true on a matching pair, false on a
        // mismatched one), red otherwise; the same comparison is reported to the listener.
        background.setColor(resultIn == choice.isMatching()
                ? Color.argb(255, 10, 178, 24) : Color.argb(255, 185, 14, 9));
        if (answerListener != null) {
            answerListener.onAnswered(resultIn == choice.isMatching());
        }
    }

    /**
     * 设置回答问题的监听器对象
     *
     * @param listener
     */
    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    /**
     * 设置处理当前选择的对象
     *
     * @param listener
     */
    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * 设置当前选择
     *
     * @param choiceIn
     */
    public void setChoice(Choice choiceIn) {
        this.nextChoice = choiceIn;
        // The choice is kept aside: it is shown, judged and passed to the item listener only when
        // the slide-out ends.
        animateIn();
    }

    /**
     * 回答当前问题处理器
     */
    public static interface AnswerListener {

        /**
         * 事件处理
         *
         * @param right
         */
        public void onAnswered(boolean right);

    }

    /**
     * 当前选择处理器
     */
    public static interface ItemListener {

        /**
         * Event handler.
         *
         * @param choice 当前选择
         */
        public void onItemChanged(Choice choice);

    }
}
