/*
 * Runs a timed spelling test: a header with a stopwatch and a question counter sits above a
 * WritingView holding the questions. The action menu moves between questions, toggles between
 * running and stopped, and switches the memorized mode, which restarts the test. All run state
 * goes through setStopped, which does nothing when the state is unchanged. Stopping verifies
 * answers, halts the timer and scores the test, and starting starts the view and the timer.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.app.Activity;
import android.widget.RelativeLayout;

import account.Account;
import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import symbols.Symbol;
import languages.Language;
import panels.BasePanel;
import header.CountView;
import header.ProgressHeader;
import app.quiz3.AnswerState;
import app.quiz3.ResultsDatabase;
import app.quiz3.TestResult;
import timer.StopWatch;
import app.dict.TrainingDatabase;
import utils.StringResources;

public class WritingPage extends BasePanel {
	private final WritingView questionView;	
	private final CountView countView;
	private final StopWatch timerView;
	/**
	 * Starts true so that the setStopped(false) at the end of the constructor passes the
	 * unchanged-state check and starts the first test.
	 */
	private boolean isStopped = true;

	public WritingPage(Activity activity, Language language) {
		super(activity, true, false);
		final ProgressHeader headerView = new ProgressHeader(context);
		timerView = headerView.getTimerView();
		countView = headerView.getCountView();
		getHeaderLayout().addView(headerView);
		
		RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		questionView = new WritingView(context, language.getCode());
		questionView.setLayoutParams(questionParams);
		questionView.setOnQuestionChangedListener(new WritingView.OnQuestionChangedListener() {
			@Override
			public void onQuestionChanged(Question question, int position) {
				if(question!=null && questionView.getQuestions().size() > 0) {
					questionView.setQuestionText(question.getTranslation());
					// position is zero-based and the counter is one-based.
					countView.setCount(position + 1, questionView.getQuestions().size());
					
					// Enable or disable move buttons
					getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1 && isStopped);
					// Previous is enabled only while stopped and not on the first question. Next
					// is enabled only before the last question and once this one is answered.
					getActionMenu().findItem("next").setEnabled(countView.getCount() < questionView.getQuestions().size() && question.isAnswered());
				}
			}
		});
		// Answering enables next unless on the last question, and answering the last one ends the
		// test.
		questionView.setOnAnsweredListener(() -> {
			// Enable or disable move buttons	
			getActionMenu().findItem("next").setEnabled(countView.getCount() < questionView.getQuestions().size());
			if(countView.getCount() >= questionView.getQuestions().size())
				setStopped(true);
		});
		
		getActionMenu().addOverflowItem(Symbol.Heart, "Memorized test", "memorized");
		getActionMenu().addItem(Symbol.Stop, StringResources.getString(context, "finish"), "restart");
		getActionMenu().addItem(Symbol.Backward, StringResources.getString(context, "previous"), "previous");
		getActionMenu().addItem(Symbol.Forward, StringResources.getString(context, "next"), "next");
		getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(MenuItem menuItem, String tag) {
				if("previous".equals(tag)){
					questionView.previousQuestion();					
				}else if("next".equals(tag)){
					questionView.nextQuestion();					
				}else if("restart".equals(tag)){
					setStopped(!isStopped);
				}else if("memorized".equals(tag)){
					if(questionView.isMemorized()) {
						menuItem.setText("Memorized test");
						menuItem.setSymbol(Symbol.Heart);
					}else {
						// If a test can't start, this returns before any change, so the label, the
						// mode and the running test stay as they were.
						if(!TrainingDatabase.canStartTest(context, getRootLayout())) {
							return;
						}
						menuItem.setText("Unmemorized test");
						menuItem.setSymbol(Symbol.HeartEmpty);
					}
					questionView.stop();
					questionView.setIsMemorized(!questionView.isMemorized());
					// The view is stopped even mid-test, so the page counts as stopped too and a
					// new test starts in the new mode.
					isStopped = true;
					setStopped(false);
				}
			}
		});
		
		getContentLayout().addView(questionView);
		setStopped(false);
	}
	
	private void setStopped(boolean stopped){
		// Repeated calls with the same state do nothing, so the timer and scoring run once per
		// change.
		if(isStopped == stopped) return;
		isStopped = stopped;
		
		MenuItem restartButton = getActionMenu().findItem("restart");
		if(isStopped){
			restartButton.setText(StringResources.getString(context, "start"));
			restartButton.setSymbol(Symbol.Play);
			timerView.stop();
			questionView.verify();
			// With no questions, the label, timer and verify steps have already run, and the
			// method returns before the menu update, the view stop and the results.
			if(questionView.getQuestions()==null || questionView.getQuestions().size()==0)
				return;

			getActionMenu().findItem("previous").setEnabled(countView.getCount() != 1);
			getActionMenu().findItem("next").setEnabled(countView.getCount() < questionView.getQuestions().size());
			questionView.stop();
			showResults();
		}else{
			restartButton.setText(StringResources.getString(context, "finish"));
			restartButton.setSymbol(Symbol.Stop);
			questionView.start();
			timerView.start();			
		}
	}
	
	private void showResults(){
		// Questions graded Empty count as neither right nor wrong. Example: 10 questions in 100 s
		// with 6 right and 2 wrong give a bonus of round((20 - 10) * 6) = 60 and points of 60 - 5
		// + 60 = 115.
		int spellings = questionView.getQuestions().size();
		int right = 0, wrong = 0;
		for(Question question:questionView.getQuestions()){
			if(question.checkAnswer() == AnswerState.Right){
				right++;
			}else if(question.checkAnswer() == AnswerState.Wrong){
				wrong++;
			}
		}
		
		float bonus = 0;
		// With no graded answers the bonus stays 0. spellings is nonzero here because setStopped
		// returns before showResults when the list is empty.
		if(right + wrong != 0) {
			float roundedBonus = Math.round((20 - timerView.getElapsedTime().getTotalSeconds() * 1f / spellings) * right);
			// A pace above 20 s per question gives a negative value, which is dropped rather than
			// subtracted.
			if(roundedBonus>0){
				bonus = roundedBonus;
			}
		}
		
		// 10 Point for each correct answer, -2.5 Point for each wrong answer, + Bonus
		float points = 10 * right - 2.5f * wrong + bonus;
		TestResult testResult = new TestResult(2, spellings, right, wrong, points
				, timerView.getElapsedTime().getTotalSeconds(), Account.getInstance().getId());
		
		// Check best score
		String bestMessage = "";
		// The best score is read before saveResult, so the new result isn't compared with itself.
		if(points > ResultsDatabase.getBestPoint(context, 2)) {
			bestMessage = "\n\n\t\tCongratulations!\n\t\tNew high score!";
		}
		
		TestResult.showResultDialog(activity, testResult.buildSummary(context) + bestMessage, getContentLayout());
		ResultsDatabase.saveResult(context, testResult);
		// Marking every question answered lets next stay enabled while browsing the finished test.
		for(Question item : questionView.getQuestions()){
			item.markAnswered();
		}
	}
}
