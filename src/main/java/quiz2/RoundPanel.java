/*
 * Runs one timed round in which a ValueMeter counts down, a ChoiceCard shows pairs drawn from the
 * training database, and two buttons answer yes or no. A TickTimer, created when the panel is
 * attached, lowers the meter by 1 every interval ticks. Correct answers add 2 and wrong ones take
 * 7, while the gap between decrements shrinks as rounds rise. When the meter reaches 0 the round
 * stops and the RoundListener is told. The stopped flag is shared by every callback and makes them
 * do nothing once the round is over.
 */
package quiz2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import app.dict.TrainingDatabase;
import app.dict.TrainingItem;
import app.dict.WordListManager;
import symbols.Symbol;
import symbols.SymbolButton;
import timer.TickTimer;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * 作答区
 */
class RoundPanel extends LinearLayout {

    private final Random random;
    private final ValueMeter meter;
    private final ChoiceCard card;
    private final SymbolButton confirmButton;
    private final SymbolButton cancelButton;
    private final TrainingDatabase repository;
    private RoundListener listener;
    private int correct;
    private int wrong;
    /**
     * Starts true so no callback acts before startGame; onTimeout sets it again.
     */
    private boolean stopped = true;
    private int rounds;
    /**
     * Ticks per meter decrement; recomputed from rounds in nextChoice and never below 2 there.
     */
    private int interval = 5;
    private TickTimer ticker;
    /**
     * Counts ticks since startGame; only its remainder modulo interval is used.
     */
    private int ticks;
    // called when the component is attached to or detached from the window
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            // create a new timer and register event if it is null.
            if (ticker == null) {
                // The timer is created on the first attach and kept across detach, ticking every
                // 750 ms.
                ticker = new TickTimer();
                ticker.setInterval(750);
                ticker.setTickListener(tickListener);
            }
            // Only a running round is resumed, so reattaching after the round ended leaves the
            // timer idle.
            if (!stopped) {
                ticker.start();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // stops the timer if it is not null
            if (ticker != null) {
                // Stopping on detach keeps ticks from lowering the meter while the panel is off
                // the window.
                ticker.stop();
            }

        }
    };
    // event handler for timer
    private final TickTimer.TickListener tickListener = new TickTimer.TickListener() {
        @Override
        public void onTick(long time) {
            // stops the timer if game is stopped
            if (stopped) {
                // The timer stops itself on the first tick after the round ends, for example after
                // onTimeout.
                ticker.stop();
            } else { // update UI
                ticks++;
                // With interval 5 the meter drops 1 every 5 × 750 ms = 3.75 s; at interval 2,
                // every 1.5 s.
                if (ticks % interval == 0) {
                    meter.adjust(-1);
                }
            }
        }
    };
    private final ChoiceCard.AnswerListener answerListener = new ChoiceCard.AnswerListener() {

        @Override
        public void onAnswered(boolean right) {
            if (stopped) {
                return;
            }
            if (listener != null) {
                // The outer listener runs before nextChoice increments rounds, so scoring uses the
                // round count from before this answer.
                listener.onAnswered(right);
            }

            if (right) {
                meter.adjust(2);
                correct++;
            } else {
                // This can empty the meter, which runs onTimeout at once and sets stopped, so the
                // nextChoice below draws nothing.
                meter.adjust(-7);
                wrong++;
            }
            nextChoice();
        }
    };

    /**
     * Create a new instance of RoundPanel
     *
     * @param context
     */
    public RoundPanel(Context context) {
        super(context);
        int spacing = DimenUtils.dpToPx(context, 10);
        repository = TrainingDatabase.getInstance(context);
        random = new Random();

        // set panel own properties
        setOrientation(LinearLayout.VERTICAL);

        // countdown meter part
        LayoutParams meterParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        meterParams.setMargins(spacing / 2, spacing / 2, spacing / 2, 0);

        meter = new ValueMeter(context);
        meter.setLayoutParams(meterParams);
        meter.setEmptyListener(new ValueMeter.EmptyListener() {
            @Override
            public void onEmpty() {
                // The meter reaching 0 is the only path in this panel to onTimeout.
                onTimeout();
            }
        });
        addView(meter);

        // part for choice card and buttons
        LayoutParams choiceParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        choiceParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 gives the card area whatever height the meter and the buttons leave.
        choiceParams.weight = 1;
        RelativeLayout choiceView = new RelativeLayout(context);
        choiceView.setLayoutParams(choiceParams);
        addView(choiceView);

        // card part
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(spacing, 0, spacing, 0);
        cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        card = new ChoiceCard(context);
        card.setLayoutParams(cardParams);
        card.setAnswerListener(answerListener);
        card.setItemListener(new ChoiceCard.ItemListener() {
            @Override
            public void onItemChanged(Choice choice) {
                // Buttons are enabled only while the round runs and a pair is shown; the null pair
                // sent at the end of a round arrives with stopped already true, so they stay
                // disabled.
                if (!stopped) {
                    confirmButton.setEnabled(choice != null);
                    cancelButton.setEnabled(choice != null);
                }
            }
        });
        choiceView.addView(card);

        // button part
        LayoutParams okParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.setMargins(spacing, spacing, 2 * spacing, 2 * spacing);

        confirmButton = new SymbolButton(context);
        confirmButton.setBackColor(Color.argb(255, 10, 170, 0));
        confirmButton.setFontColor(Color.WHITE);
        confirmButton.setSymbol(Symbol.Check);
        confirmButton.setEnabled(false);
        confirmButton.setLayoutParams(okParams);
        confirmButton.setSize(8 * spacing);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are disabled before answering, so no second tap lands until the
                // next pair's onItemChanged enables them again.
                confirmButton.setEnabled(false);
                cancelButton.setEnabled(false);
                card.answer(true);
            }
        });

        LayoutParams cancelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.setMargins(2 * spacing, spacing, spacing, 2 * spacing);

        cancelButton = new SymbolButton(context);
        cancelButton.setBackColor(Color.argb(255, 185, 14, 9));
        cancelButton.setFontColor(Color.WHITE);
        cancelButton.setSymbol(Symbol.Cancel);
        cancelButton.setEnabled(false);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setSize(8 * spacing);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmButton.setEnabled(false);
                cancelButton.setEnabled(false);
                card.answer(false);
            }
        });

        // elevation and shadows of the buttons
        confirmButton.setElevation(spacing);
        confirmButton.setClipToPadding(false);
        cancelButton.setElevation(spacing);
        cancelButton.setClipToPadding(false);

        // action part
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout actionPart = new LinearLayout(context);
        actionPart.setOrientation(LinearLayout.HORIZONTAL);
        actionPart.setLayoutParams(actionParams);
        actionPart.addView(confirmButton);
        actionPart.addView(cancelButton);
        addView(actionPart);

        // add event
        addOnAttachStateChangeListener(attachListener);
    }

    /**
     * 超时
     */
    private void onTimeout() {
        if (stopped) {
            return;
        }

        // stopped is set before setChoice(null) and onRoundEnd, so later item changes, answers and
        // ticks see the round as over; the guard above keeps repeated empty events from ending it
        // twice.
        stopped = true;
        confirmButton.setEnabled(false);
        cancelButton.setEnabled(false);
        card.setChoice(null);
        if (listener != null) {
            listener.onRoundEnd();
        }
    }

    /**
     * 下一个选择
     */
    private void nextChoice() {
        if (stopped) {
            return;
        }
        // Two random items are requested, and the mismatch branch reads the second one, so the
        // query has to return at least two.
        ArrayList<TrainingItem> items = this.repository
                .getRandomItemsToAsk(2, WordListManager.getInstance().getCurrentList().getId(), false, AppSettings.getChoiceCount());
        Choice choice = new Choice();
        choice.setFirst(items.get(0).getWord1());
        // nextInt() may be negative, giving a remainder of -1 for odd values, which falls to the
        // else branch, so each branch is taken about half the time.
        if (random.nextInt() % 2 == 0) {
            choice.setSecond(items.get(0).getWord2());
            choice.setMatching(true);
        } else {
            choice.setSecond(items.get(1).getWord2());
            choice.setMatching(false);
        }
        card.setChoice(choice);

        // rounds is incremented first and then divided: rounds 1-3 give 5, 4-7 give 4, 8-11 give
        // 3, and from 12 on the result is 2 or less and is clamped to 2.
        interval = 5 - ++rounds / 4;
        if (interval < 2) {
            interval = 2;
        }
    }

    /**
     * get the number of correct answers
     *
     * @return the number of correct answers
     */
    public int getCorrect() {
        return correct;
    }

    /**
     * get the number of questions
     *
     * @return the number of questions
     */
    public int getRounds() {
        return rounds;
    }

    /**
     * get the number of wrong answers
     *
     * @return the number of wrong answers
     */
    public int getWrong() {
        return wrong;
    }

    /**
     * start the game
     */
    public void startGame() {
        // nextChoice draws nothing while stopped is true, so the flag is cleared first and the
        // meter is refilled before the first pair.
        stopped = false;
        meter.setValue(100);
        nextChoice();
        // ticker is null until the first attach; the attach listener then starts it, because
        // stopped is now false.
        if (ticker != null) {
            ticker.start();
        }

        // The counters are zeroed after nextChoice, so its increment of rounds and its interval
        // are overwritten and the first pair counts from rounds 0 and interval 5.
        ticks = 0;
        interval = 5;
        rounds = 0;
        correct = 0;
        wrong = 0;
    }

    /**
     * set the listener object which is responsible for handling events
     *
     * @param listener the event listener
     */
    public void setListener(RoundListener listener) {
        this.listener = listener;
    }

    /**
     * onAnswered fires for each answer while the round runs; onRoundEnd fires once per round, when
     * the meter empties.
     */
    interface RoundListener {

        void onRoundEnd();

        void onAnswered(boolean right);
    }

}
