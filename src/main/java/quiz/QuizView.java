/*
 * Panel that runs a timed round of gap questions for one language and scores it at the end. A
 * round starts when running turns false: the counter resets, the stopwatch starts and questions
 * are built one at a time as the user moves forward. When running turns true, by the menu button
 * or by answering the last question, the current answer is submitted, the stopwatch stops and
 * finishRound shows and saves the result. Menu items and fling gestures both move through the
 * question list, and the question view's listeners keep the counter and the enabled state of the
 * menu items in step.
 */
package quiz;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.quiz3.AnswerState;
import app.quiz3.Question;
import app.quiz3.QuestionView;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;

import app.search2.Dictionary;

import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;

import symbols.Symbol;

import account.Account;

import languages.Language;

import utils.ColorUtils;
import utils.AppSettings;
import utils.StringResources;

import panels.BasePanel;

import header.ProgressHeader;
import header.CountView;

import timer.StopWatch;

import dialogs.MessageDialog;

public class QuizView extends BasePanel {
	private final Language language;
	private final QuestionBuilder questionBuilder;
	/**
	 * Starts true so the constructor's setRunning(false) call is not skipped by the no-change
	 * check and does start the first round.
	 */
	private boolean running = true;
	private ArrayList<Question> questions;
	private final QuestionView questionView;
	private final GestureDetector gestureDetector;
	private final StopWatch timerView;
	private final CountView countView;
	/**
	 * Counts failed question builds within one nextQuestion request; reset on success or after
	 * giving up.
	 */
	int retryCount = 0;

	public QuizView(Activity activity, Language language) {
		super(activity, true, false);
		this.language = language;
		this.questionBuilder = new QuestionBuilder(context);
		setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -0.05f));
		getContentLayout().setClickable(true);
		gestureDetector = new GestureDetector(context, gestureListener);
		ProgressHeader header = new ProgressHeader(context);
		timerView = header.getTimerView();
		countView = header.getCountView();
		getHeaderLayout().addView(header);

		questionView = new QuestionView(context);
		questionView.setIsGapQuestion(true);
		questionView.setOnQuestionChangedListener(new QuestionView.QuestionChangedListener() {
			@Override
			public void onQuestionChanged(QuestionView view, Question question) {
				// The counter shows the question's position plus one; during a round "previous"
				// stays disabled, and "next" needs the current question answered.
				if (null != question && questions.size() > 0) {
					countView.setCount(1 + questions.indexOf(question), AppSettings.getTestQuestionCount());
					getActionMenu().findItem("previous").setEnabled(1 != countView.getCount() && running);
					getActionMenu().findItem("next").setEnabled(countView.getCount() < AppSettings.getTestQuestionCount() && question.isAnswered());
				}
			}
		});
		questionView.setOnAnsweredListener(new QuestionView.AnsweredListener() {
			@Override
			public void onAnswered() {
				getActionMenu().findItem("next").setEnabled(countView.getCount() < AppSettings.getTestQuestionCount());
				// Answering the question at the configured count ends the round automatically.
				if (countView.getCount() >= AppSettings.getTestQuestionCount()) {
					setRunning(true);
				}
			}
		});

		getContentLayout().addView(questionView);

		getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
		getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
		getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
		getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(MenuItem item, String id) {
				if ("previous".equals(id)) {
					previousQuestion();
				} else if ("next".equals(id)) {
					nextQuestion();
				} else if ("restart".equals(id)) {
					setRunning(!running);
				}
			}
		});
		getActionMenu().findItem("previous").setEnabled(false);
		getContentLayout().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the touch unconsumed, so the content layout's own click
				// handling still runs.
				return false;
			}
		});
		if (Dictionary.isAvailable(context, language.getCode())) {
			setRunning(false);
		} else {
			// Without a dictionary for this language no round is started and every menu item is
			// disabled.
			getActionMenu().setItemsEnabled(false);
			MessageDialog.showMessage(getRootLayout(), "This feature is not supported for " + language.getName(), "You can change your native language from the app settings.");
		}
	}

	private void nextQuestion() {
		if (null == questions || countView.getCount() >= AppSettings.getTestQuestionCount()) {
			return;
		}
		// A new question is built only when the last one is showing; after a round starts the list
		// is empty and no question is shown, so index -1 equals size - 1 and the first question is
		// built.
		int index = questions.indexOf(questionView.getQuestion());
		if (index == questions.size() - 1) {
			Question question = questionBuilder.createQuestion(language.getCode());
			if (question == null) {
				// building a question can fail, retry a couple of times
				if (retryCount < 2) {
					retryCount++;
					// Recursion gives at most three build attempts per request before giving up
					// silently.
					nextQuestion();
				} else {
					// given up: the next request gets its retries again
					retryCount = 0;
				}
				return;
			}
			retryCount = 0;
			if (running) {
				// A question added after the round has finished is marked answered at once.
				question.markAnswered();
			}
			questions.add(question);
		}
		index++;
		if (index < questions.size()) {
			// The second argument is 1 here and -1 in previousQuestion, matching the direction of
			// movement.
			questionView.showQuestion(questions.get(index), 1);
		}
	}

	private void previousQuestion() {
		if (questions == null) {
			return;
		}
		int index = questions.indexOf(questionView.getQuestion());
		index--;
		if (index > -1) {
			questionView.showQuestion(questions.get(index), -1);
		}
	}

	private void setRunning(boolean value) {
		if (running == value)
			return;

		running = value;
		MenuItem item = getActionMenu().findItem("restart");
		if (running) {
			item.setText(StringResources.getString(context, "start"));
			item.setSymbol(Symbol.Play);
			timerView.stop();

			// The current question is submitted before scoring so its answer counts in
			// finishRound.
			questionView.submit();
			// With no questions there is nothing to score, so the round ends without a result.
			if (questions == null || questions.size() == 0) {
				return;
			}
			getActionMenu().findItem("previous").setEnabled(1 != countView.getCount());
			getActionMenu().findItem("next").setEnabled(countView.getCount() < AppSettings.getTestQuestionCount());
			finishRound();
		} else {
			item.setText(StringResources.getString(context, "finish"));
			item.setSymbol(Symbol.Stop);
			countView.setCount(1, AppSettings.getTestQuestionCount());
			timerView.start();
			// A fresh list discards the previous round's questions before the first one is built.
			questions = new ArrayList<>();
			nextQuestion();
		}
	}

	private void finishRound() {
		int correct = 0, wrong = 0;
		for (Question question : questions) {
			if (question.getResult() == AnswerState.Right) {
				correct++;
			} else if (question.getResult() == AnswerState.Wrong) {
				wrong++;
			}
		}
		float timeBonus = 0;
		if (correct + wrong != 0) {
			// bonus grows as the average time per question drops below 20
			float avg = timerView.getElapsedTime().getTotalSeconds() * 1.0f / questions.size();
			// With 10 questions in 100 seconds and 8 right, avg is 10 and the bonus is round((20 -
			// 10) * 8) = 80; a negative bonus becomes 0.
			timeBonus = Math.round((20.0f - avg) * correct);
			if (timeBonus < 0) timeBonus = 0;
		}
		// Continuing that example with 1 wrong: 8 * 10 - 2.5 + 80 = 157.5.
		float score = correct * 10 - wrong * 2.5f + timeBonus;
		TestResult result = new TestResult(9, AppSettings.getTestQuestionCount(), correct, wrong, score, timerView.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());

		String message = "";
		// The stored best is read before this result is saved, so the new score is compared only
		// with earlier rounds.
		if (score > ResultsDatabase.getBestPoint(context, 9)) {
			message = "\n\n\t\tCongratulations!\n\t\tNew high score!";
		}
		TestResult.showResultDialog(activity, result.buildSummary(context) + message, getContentLayout());
		ResultsDatabase.saveResult(context, result);
		// Marking every question answered lets the user review them freely after the round.
		for (Question question : questions) {
			question.markAnswered();
		}
	}

	private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// a leftward fling moves forward, a rightward fling moves back
			double angle = Math.atan2(velocityY, velocityX);
			if (questionView.getQuestion() != null && questionView.getQuestion().isAnswered() && Math.abs(angle) > Math.PI * 3 / 4) {
				nextQuestion();
				return true;
			}
			// Moving back by fling is allowed only once the round has finished, matching the
			// "previous" menu item.
			if (running && angle > -Math.PI / 4 && angle < Math.PI / 4) {
				previousQuestion();
				return true;
			}
			return false;
		}
	};
}
