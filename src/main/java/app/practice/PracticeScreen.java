/*
 * Runs a timed spoken-answer quiz over random words from the current word list. The constructor
 * wires the header timer and counter, the card pager, the action menu, fling handling and
 * recognizer callbacks, then starts a round if the language supports speech. setFinished switches
 * state: starting draws fresh cards, starts the timer and selects the first card; finishing stops
 * the timer and scores, shows and saves the result. moveNext and movePrevious only ask the pager
 * to select a card, while the pager's selection listener updates the counter and the previous and
 * next items.
 */
package app.practice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import account.Account;
import app.dict.TrainingDatabase;
import app.dict.WordListManager;
import app.quiz3.AnswerState;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import utils.AppSettings;
import utils.StringResources;
import dialogs.MessageDialog;
import dialogs.ToastUtils;
import header.CountView;
import header.ProgressHeader;
import symbols.Symbol;
import panels.BasePanel;
import languages.Language;
import languages.LanguageUtils;
import languages.SpeechRecognizer;
import timer.StopWatch;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

public class PracticeScreen extends BasePanel {
    static final int CORRECT_COLOR = Color.argb(255, 13, 199, 23);
    static final int WRONG_COLOR = Color.argb(255, 198, 12, 19);
    /**
     * Static so getLanguage can return it without an instance; each new screen overwrites it.
     */
    private static Language language;
    private final TrainingDatabase wordStore;
    private final StopWatch timerView;
    private final CardPager cardPager;
    private final CountView countView;
    private final GestureDetector gestureDetector;
    private final SpeechRecognizer speechRecognizer;
    private ArrayList<WordSelection> cards;
    /**
     * Passed to getRandomItemsToAsk when a round starts; toggled from the overflow item.
     */
    private boolean memorized = false;

    /**
     * Starts true so the constructor's setFinished(false) counts as a change and opens the first
     * round; when speech is unsupported it stays true and cards stays null.
     */
    private boolean finished = true;
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Example: velocityX -1000, velocityY 100 gives about 3.04 rad, beyond 0.75π, so
            // moveNext; velocityX 1000, velocityY 100 gives about 0.10 rad, inside ±π/4, so
            // movePrevious; mostly vertical flings return false.
            double angle = Math.atan2(velocityY, velocityX);

            // A leftward fling advances, a rightward fling goes back.
            if (Math.abs(angle) > Math.PI * 0.75) {
                moveNext();
                return true;
            } else if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                movePrevious();
                return true;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    };

    public PracticeScreen(Activity activity, Language language) {
        super(activity, true, false);

        PracticeScreen.language = language;
        wordStore = TrainingDatabase.getInstance(context);
        speechRecognizer = new SpeechRecognizer(context, PracticeScreen.language.getCode());

        // Clickable so the layout claims the whole touch stream; the touch listener below returns
        // false, so without this the later events a fling needs may not arrive.
        getContentLayout().setClickable(true);

        gestureDetector = new GestureDetector(context, gestureListener);


        ProgressHeader progressHeader = new ProgressHeader(context);
        timerView = progressHeader.getTimerView();
        countView = progressHeader.getCountView();
        getHeaderLayout().addView(progressHeader);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        cardPager = new CardPager(this.context, PracticeScreen.language.getCode());
        cardPager.setLayoutParams(fillParent);
        cardPager.setListener(new CardPager.OnCardSelectedListener() {
            @Override
            public void onSelected(WordSelection selection) {
                if (selection != null && PracticeScreen.this.cards.size() > 0) {
                    // Selecting a card also runs startListening, which first stops any running
                    // recognition.
                    PracticeScreen.this.startListening();
                    // The counter is one-based: the third of ten cards shows 3 of 10, so previous
                    // is disabled on the first card and next on the last.
                    PracticeScreen.this.countView.setCount(PracticeScreen.this.cards.indexOf(selection) + 1, PracticeScreen.this.cards.size());
                    PracticeScreen.this.getActionMenu().findItem("previous").setEnabled(PracticeScreen.this.countView.getCount() != 1);
                    PracticeScreen.this.getActionMenu().findItem("next").setEnabled(PracticeScreen.this.countView.getCount() < PracticeScreen.this.cards.size());
                }
            }
        });
        cardPager.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticeScreen.this.startRecording();
            }
        });

        getContentLayout().addView(cardPager);

        getActionMenu().addOverflowItem(Symbol.Heart, "Memorized test", "memorized");

        getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
        getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
        getActionMenu().addItem(Symbol.VolumeUp, StringResources.getString(context, "listen"), "listen");
        getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");

        getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(MenuItem item, String tag) {
                if ("listen".equals(tag)) {
                    PracticeScreen.this.startListening();
                } else if ("previous".equals(tag)) {
                    PracticeScreen.this.movePrevious();
                } else if ("next".equals(tag)) {
                    PracticeScreen.this.moveNext();
                } else if ("restart".equals(tag)) {
                    // Toggles: a running round is finished and scored, a finished one restarts
                    // with fresh cards.
                    PracticeScreen.this.setFinished(!finished);

                } else if ("memorized".equals(tag)) {

                    // Switching back is always allowed; switching on needs
                    // TrainingDatabase.canStartTest, and a refusal returns before the flag or the
                    // round changes.
                    if (memorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbol.Heart);
                    }else {
                        if (TrainingDatabase.canStartTest(PracticeScreen.this.context, PracticeScreen.this.getRootLayout())) {
                            item.setText("Unmemorized test");
                            item.setSymbol(Symbol.HeartEmpty);
                        } else{
                            return;
                        }
                    }

                    PracticeScreen.this.memorized = !PracticeScreen.this.memorized;
                    // Acts only when the round is already finished; during a running round this
                    // does nothing, so the new mode applies from the next round.
                    PracticeScreen.this.setFinished(false);
                }
            }

        });

        // Starts disabled because the first card selected is position 1.
        getActionMenu().findItem("previous").setEnabled(false);

        getContentLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event feeds the fling detector, but false lets the layout's own touch
                // handling run too.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Without speech support every menu item and the record button are disabled and no round
        // starts.
        if (LanguageUtils.isSpeechSupported(language.getCode())) {
            setFinished(false);
        } else {
            getActionMenu().setItemsEnabled(false);
            cardPager.getActionButton().setEnabled(false);
            MessageDialog.showMessage(getRootLayout(), "This feature is not supported for "
                    + language.getName(), "You can change your native language from the app settings.");
        }


        speechRecognizer.setCallback(new SpeechRecognizer.Listener() {
            @Override
            public void onStarted() {
                // While recognition runs the action button uses WRONG_COLOR; when it stops it goes
                // back to CORRECT_COLOR and stays enabled only while the card is unanswered.
                PracticeScreen.this.cardPager.getActionButton().setEnabled(true);
                PracticeScreen.this.cardPager.getActionButton().setBackColor(WRONG_COLOR);
            }

            @Override
            public void onResults(ArrayList<String> words) {
                PracticeScreen.this.cardPager.setWords(words);
                // The card is answered now: one try per card.
                PracticeScreen.this.cardPager.getActionButton().setEnabled(false);
            }

            @Override
            public void onStopped() {
                // Enabled again only for a selected card still in AnswerState.Empty, so an
                // answered card cannot be recorded twice.
                PracticeScreen.this.cardPager.getActionButton().setEnabled(PracticeScreen.this.cardPager.getSelected() != null
                        && PracticeScreen.this.cardPager.getSelected().getState() == AnswerState.Empty);
                PracticeScreen.this.cardPager.getActionButton().setBackColor(CORRECT_COLOR);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(PracticeScreen.this.getRootLayout(), message, Symbol.Exclamation, 3000);
            }
        });
    }

    public static Language getLanguage() {
        return language;
    }

    private void startListening() {
        // Any running recognition stops first, even when no card is selected.
        speechRecognizer.stop();
        if (this.cardPager.getSelected() != null) {
            // The status for the selected word's locale decides the next step: NOT_INSTALL opens
            // the installer, missing data or no support shows a message, and any other status does
            // nothing further here.
            LanguageUtils.InstallStatus checkResult = LanguageUtils.checkStatus(
                    this.cardPager.getSelected().getWord(), language.getLocale());
            if (checkResult == LanguageUtils.InstallStatus.NOT_INSTALL) {
                LanguageUtils.launchInstall(this.context, LanguageUtils.getInstallIntent(language.getLocale()));
            } else {
                if (checkResult == LanguageUtils.InstallStatus.LANG_MISSING_DATA) {
                    MessageDialog.showMessage(getRootLayout(), "MISSING DATA",
                            "Please install the language data or connect to the internet. Language: " +
                            language.getLocale().getDisplayName());
                } else if (checkResult == LanguageUtils.InstallStatus.LANG_NOT_SUPPORTED) {
                    MessageDialog.showMessage(getRootLayout(), "LANGUAGE NOT SUPPORTED",
                            " TTS engine is not supported " + language.getLocale().getDisplayName() + " language.");
                }
            }
        }
    }

    private void moveNext() {
        if (this.cards != null && this.cards.size() != 0) {
            if (this.cardPager.getSelected() == null) {
                // With nothing selected the first card is chosen; the second argument is 1 here
                // and -1 in movePrevious.
                this.cardPager.select(this.cards.get(0), 1);
            } else {
                // A selected card absent from the list gives -1, so the increment lands on index
                // 0; on the last card the index reaches size and nothing is selected.
                int currentIndex = this.cards.indexOf(this.cardPager.getSelected());
                if (++currentIndex < this.cards.size()) {
                    this.cardPager.select(this.cards.get(currentIndex), 1);
                }

            }
        }
    }

    private void movePrevious() {
        if (this.cards != null && this.cards.size() != 0) {
            if (this.cardPager.getSelected() == null) {
                // With nothing selected this also picks the first card, not the last.
                this.cardPager.select(this.cards.get(0), -1);
            } else {
                int currentIndex = this.cards.indexOf(this.cardPager.getSelected());
                // On the first card the decrement gives -1 and nothing happens; a card absent from
                // the list gives -2 and is ignored too.
                if (--currentIndex > -1) {
                    this.cardPager.select(this.cards.get(currentIndex), -1);
                }

            }
        }
    }

    /**
     * Acts only on a real change. Finishing hides the action button, resets the recognizer and
     * timer and scores the round. Starting draws AppSettings.getTestQuestionCount() random items from
     * the current list, starts the timer and selects the first card.
     */
    private void setFinished(boolean finished) {
        // Repeated calls with the same value do nothing, so a round is never scored twice in a
        // row.
        if (this.finished != finished) {

            this.finished = finished;
            MenuItem finishBtn = getActionMenu().findItem("restart");
            if (this.finished) {
                // Hidden so no answer can be recorded once the round is over.
                this.cardPager.getActionButton().setVisibility(View.INVISIBLE);
                speechRecognizer.reset();
                finishBtn.setText(StringResources.getString(context, "start"));
                finishBtn.setSymbol(Symbol.Play);
                timerView.stop();
                // Runs after the timer stops, so the elapsed time used for the bonus is final.
                showResult();
            } else {
                this.cardPager.getActionButton().setVisibility(View.VISIBLE);
                finishBtn.setText(StringResources.getString(context, "finish"));
                finishBtn.setSymbol(Symbol.Stop);
                // Replaces the previous round's cards; question and choice counts come from
                // AppSettings, and the memorized flag is passed along to choose eligible items.
                this.cards = WordSelection.fromItems(
                        wordStore.getRandomItemsToAsk(AppSettings.getTestQuestionCount(),
                                WordListManager.getInstance().getCurrentList().getId(), this.memorized, AppSettings.getChoiceCount()),
                        PracticeScreen.language.getCode());

                this.timerView.start();
                // If a card from the previous round is still selected and absent from the new
                // list, indexOf gives -1 and moveNext lands on the first card.
                this.moveNext();
            }

        }
    }

    private void showResult() {
        // A round with no cards shows and saves nothing.
        if (this.cards != null && this.cards.size() != 0) {
            float bonus;
            int right = 0;
            int wrong = 0;

            // Cards left in AnswerState.Empty count as neither right nor wrong.
            for (WordSelection card : this.cards) {
                if (card.getState() == AnswerState.Right) {
                    ++right;
                } else if (card.getState() == AnswerState.Wrong) {
                    ++wrong;
                }
            }

            // Time bonus per right answer, shrinking with the average time spent per card.
            if ((right + wrong) != 0) {
                // Example: 10 cards, 60 s elapsed and 7 right give (20 - 60/10) * 7 = 98; an
                // average above 20 s per card makes it negative, so it is clamped to 0.
                bonus = (20 - 1.0F * this.timerView.getElapsedTime().getTotalSeconds() / this.cards.size()) * right;
                if (bonus < 0.0F) {
                    bonus = 0.0F;
                } else {
                    bonus = Math.round(bonus);
                }
            } else {
                bonus = 0.0F;
            }

            // Used both as the points per right answer and as the mode key for the stored best
            // score.
            int gameMode = 10;
            // Continuing the example with 2 wrong: 10*7 - 2.5*2 + 98 = 163; with no answers both
            // bonus and points are 0.
            float point = gameMode * right - 2.5F * wrong + bonus;

            TestResult result = new TestResult(gameMode, this.cards.size(),
                    right, wrong, point, timerView.getElapsedTime().getTotalSeconds(),
                    Account.getInstance().getId());

            // Read before saveResult, so the new result is compared only with earlier ones.
            float bestPoint = ResultsDatabase.getBestPoint(context, gameMode);
            String highScoreMessage = "";
            if (point > bestPoint) {
                highScoreMessage = "\n\n\t\tCongratulations!\n\t\tNew high score!";
            }

            TestResult.showResultDialog(activity, (result.buildSummary(context)) + highScoreMessage, getContentLayout());

            ResultsDatabase.saveResult(this.context, result);

        }
    }

    private void startRecording() {
        // Runtime permission is checked only from API 23. When permission is missing, this call
        // never starts recognition; it requests the permission with request code 1, after the
        // rationale dialog where the platform asks for one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                MessageDialog.showMessage(getRootLayout(), StringResources.getString(context, "micPermTitle"),
                        StringResources.getString(context, "micPermMessage"));
            }
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
        } else {
            this.speechRecognizer.startListening();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the recognizer before the base panel is torn down.
        this.speechRecognizer.release();
        super.onDestroy();
    }

}
