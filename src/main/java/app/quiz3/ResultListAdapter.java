/*
 * Turns a list of TestResult records into list rows, one card per result. getView builds a new
 * ResultRowView for each position. Each row lays out five equal-width cells side by side: question
 * count, right answers, wrong answers, formatted time and points. Each cell shows an icon glyph
 * above its value.
 */
package app.quiz3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.CardLayout;

import java.util.ArrayList;

import symbols.SymbolFonts;
import symbols.Symbol;
import account.Account;
import utils.AppSettings;

class ResultListAdapter extends ArrayAdapter<TestResult> {
	private final Context context;
	/**
	 * Same list handed to the superclass; getView indexes it directly, so position must be within
	 * its size and the caller's order is the display order.
	 */
	private final ArrayList<TestResult> results;

	public ResultListAdapter(Context context, ArrayList<TestResult> values) {
		super(context, android.R.layout.list_content, values);
		this.context = context;
		this.results = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new ResultRowView(context, this.results.get(position));
	}

	public class ResultRowView extends CardLayout {
		ResultRowView(Context context, TestResult testRes) {
			super(context, true, LinearLayout.HORIZONTAL);

			// A weight sum of 5, with each cell given weight 1 in CreateStatCell, splits the width
			// into five equal parts; adding or removing a cell means changing this sum too.
			contentLayout.setWeightSum(5f);

			LinearLayout ll1 = CreateStatCell(context, Symbol.QuestionMark, String.valueOf(testRes.getQuestionCount()));
			contentLayout.addView(ll1);

			LinearLayout ll2 = CreateStatCell(context, Symbol.Check, String.valueOf(testRes.getRightAnswers()));
			contentLayout.addView(ll2);

			LinearLayout ll3 = CreateStatCell(context, Symbol.Cancel, String.valueOf(testRes.getWrongAnswers()));
			contentLayout.addView(ll3);

			// Time is shown through Account.fromSeconds rather than as a raw number.
			LinearLayout ll4 = CreateStatCell(context, Symbol.Clock, Account.fromSeconds(testRes.getTime()));
			contentLayout.addView(ll4);

			LinearLayout ll5 = CreateStatCell(context, Symbol.Star, String.valueOf(testRes.getPoint()));
			contentLayout.addView(ll5);
		}

		/**
		 * Both text views share one LayoutParams instance; the outer cell gets weight 1 and top
		 * and bottom margins of twice the inherited horizontalMargin.
		 */
		private LinearLayout CreateStatCell(Context context, Symbol symbol, String content) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;

			TextView tv1 = new TextView(context);
			tv1.setTextSize(24);
			tv1.setText(symbol.text);
			tv1.setTextColor(AppSettings.getTextColor());
			tv1.setLayoutParams(lp);
			tv1.setTypeface(SymbolFonts.getTypeface(context));
			// Dropping font padding keeps the glyph close to the value shown below it.
			tv1.setIncludeFontPadding(false);

			TextView tv2 = new TextView(context);
			tv2.setTextSize(21);
			tv2.setText(content);
			tv2.setTextColor(AppSettings.getTextColor());
			tv2.setLayoutParams(lp);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(0, horizontalMargin * 2, 0, horizontalMargin * 2);
			lp2.weight = 1f;

			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(lp2);

			ll.addView(tv1);
			ll.addView(tv2);

			return ll;
		}
	}
}
