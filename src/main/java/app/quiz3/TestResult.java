package app.quiz3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.Account;
import dialogs.ActivityPanel;
import dialogs.MessageDialog;
import utils.AppSettings;
import utils.StringResources;
import panels.BasePanel;

/**
 * One finished test: its type, answer counts, point, time spent and date. rowId is only set when a
 * result is loaded from the database; the constructor leaves it at 0.
 */
public class TestResult {
	private int rowId;
	private int testType;
	private int questionCount;
	private int rightAnswers;
	private int wrongAnswers;
	private float point;
	private long time;
	private long date;

	// create a new Test Result with initial values
	public TestResult(int testType, int questionCount, int correct, int wrong,
			float point, long time, long date) {
		this.testType = testType;
		this.questionCount = questionCount;
		this.rightAnswers = correct;
		this.wrongAnswers = wrong;
		this.point = point;
		this.time = time;
		this.date = date;
	}

	// create an empty object
	public TestResult() {

	}

	// return the date the test was taken
	public long getDate() {
		return this.date;
	}

	// return your point
	public float getPoint() {
		return this.point;
	}

	// get total question count
	public int getQuestionCount() {
		return this.questionCount;
	}

	// get answers which are correct
	public int getRightAnswers() {
		return this.rightAnswers;
	}

	// get the test type
	public int getTestType() {
		return this.testType;
	}

	// get the time spent for the test
	public long getTime() {
		return this.time;
	}

	// get answers which are wrong
	public int getWrongAnswers() {
		return this.wrongAnswers;
	}

	// set date
	public void setDate(long date) {
		this.date = date;
	}

	// set row id
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	// set point
	public void setPoint(float point) {
		this.point = point;
	}

	// set questionCount
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	// set rightAnswers
	public void setRightAnswers(int rightAnswers) {
		this.rightAnswers = rightAnswers;
	}

	// set test type
	public void setTestType(int testType) {
		this.testType = testType;
	}

	// set time
	public void setTime(long time) {
		this.time = time;
	}

	// set wrongAnswers
	public void setWrongAnswers(int wrongAnswers) {
		this.wrongAnswers = wrongAnswers;
	}

	// build a string which explains users test result
	public String buildSummary(Context c) {
		// Builds one "label : value" line per stat, joined by "\n". Labels are looked up by key at
		// call time. The time is formatted with Account.fromSeconds rather than printed as a raw
		// number.
		return StringResources.getString(c, "quesCount") + " : \t"
				+ this.questionCount + "\n" +

				StringResources.getString(c, "rightAns") + " : \t"
				+ this.rightAnswers + "\n" +

				StringResources.getString(c, "wronAns") + " : \t"
				+ this.wrongAnswers + "\n" +

				StringResources.getString(c, "time") + " : \t\t"
				+ Account.fromSeconds(this.time) + "\n" +

				StringResources.getString(c, "point") + " : \t\t"
				+ this.point;
	}

	/**
	 * Filled once and then kept for the life of the process. Later calls ignore their context, so
	 * the titles stay in the language used on the first call.
	 */
	private static String[] testTitles;

	public static String[] getTestTitles(Context context) {
		// The array index is the test type: ResultsDialog passes the spinner position straight to
		// getResultsByType. Add new titles only at the end, or stored results will show under the
		// wrong title.
		if (testTitles == null)
			testTitles = new String[] {
					// Classic Test
					StringResources.getString(context, "title_activity_test"),
					// Duel test
					StringResources.getString(context, "title_activity_dual_game"),
					// Writing test
					StringResources.getString(context, "title_activity_writing_test"),
					// True or false
					StringResources.getString(context, "tof"),
					// list Game
					StringResources.getString(context, "listTest"),
					// list Writing
					StringResources.getString(context, "listWri"),
					// Matching Game
					StringResources.getString(context, "matcGame"),
					// Falling Game
					StringResources.getString(context, "fallGame"),
					// mixed Game
					StringResources.getString(context, "mixedGame"),
					// gap filling test
					StringResources.getString(context, "gapFil"),
					// special test
					StringResources.getString(context, "speTest"),
					// Find Word Test
					StringResources.getString(context, "findWord"),
			};
		return testTitles;
	}

	/**
	 * 展示结果
	 */
	public static void showResultDialog(Activity activity,String resultStr,View parent) {
		// Both the dialog and the loading overlay are built with the application context, not the
		// activity.
		Context context=activity.getApplicationContext();
		final MessageDialog resultDialog = new MessageDialog(
				context);
		// With cancel turned off and no cancel button, the user cannot close the result by backing
		// out.
		resultDialog.setCancelable(false);
		resultDialog.setCancelButtonVisible(false);
		String title = StringResources.getString(context, "testRes");
		resultDialog.setTitleText(title);
		resultDialog.setMessageText(resultStr);

		// Premium users get the dialog at once. Everyone else first sees the overlay, then
		// BasePanel.requestShow.
		if (AppSettings.isPremium()) {
			resultDialog.show(parent);
		} else {
			final LoadingOverlay loadingOverlay = new LoadingOverlay(context);
			loadingOverlay.show(parent);

			// Runs on the main looper after 1000 ms, so requestShow and the view changes happen on
			// the UI thread.
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BasePanel.requestShow(activity, new BasePanel.BooleanCallback() {
						@Override
						public void onResult(boolean result) {
							// The overlay is always hidden. If result is false, the result dialog
							// is never shown.
							loadingOverlay.hide();
							if (result) {
								resultDialog.show(parent);
							}
						}
					});
				}
			}, 1000);
		}
	}

	/**
	 * Non-cancelable grey panel, alpha 200 of 255 (about 78% opaque), with white "Loading..." text
	 * centred on it.
	 */
	static class LoadingOverlay extends ActivityPanel {
		LoadingOverlay(Context context) {
			super(context);
			setCancelable(false);
			setBackColor(Color.argb(200, 93, 93, 93));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			final TextView tv = new TextView(context);
			tv.setLayoutParams(lp);
			tv.setText("Loading...");
			tv.setTextSize(23);
			tv.setTextColor(Color.WHITE);
			getContentLayout().addView(tv);
		}
	}

}
