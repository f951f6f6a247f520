package utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small animations shared by the views: press feedback and the slide that swaps a page's content.
 */
public final class AnimationUtil {

    private static final int PAGE_DURATION = 200;

    private AnimationUtil() {
    }

    /** Shrinks the view a little while it is pressed. */
    public static void animateTouch(View view, MotionEvent event) {
        animateTouch(view, event, 0.95f, 0.95f);
    }

    /** Scales the view to the given factors on press and back to full size on release or cancel. */
    public static void animateTouch(View view, MotionEvent event, float scaleX, float scaleY) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(80).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
        }
    }

    /**
     * Slides the view out and fades it: towards the left for direction 1 (forward), towards the
     * right for -1 (back). Not started.
     */
    public static AnimatorSet createExitAnimation(View view, int direction) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -direction * view.getWidth() / 3f),
                ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f));
        set.setDuration(PAGE_DURATION);
        return set;
    }

    /** The counterpart of {@link #createExitAnimation}: slides the view in from the other side. Not started. */
    public static AnimatorSet createEnterAnimation(View view, int direction) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, direction * view.getWidth() / 3f, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(PAGE_DURATION);
        return set;
    }

    /** Moves the view horizontally from one translation to another, after a delay. */
    public static void slideView(View view, float fromX, float toX, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }
}
