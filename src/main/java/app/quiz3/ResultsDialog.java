/*
 * Shows saved results in a panel. A spinner of test titles in the header picks a test type, and
 * the list below shows that type's results from the shared ResultsDatabase. The spinner position
 * is passed straight to getResultsByType as the test type, so the order of
 * TestResult.getTestTitles must match the stored testType values. A delete action in the menu asks
 * for confirmation, then clears the table and empties the list.
 */
package app.quiz3;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ui.menu.MenuItem;
import ui.menu.OnItemSelectedListener;
import symbols.IconButton;
import symbols.Symbol;
import dialogs.MessageDialog;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;
import utils.StringResources;
import panels.BasePanel;

public class ResultsDialog extends BasePanel {

	private final Spinner spinner;
	private final ListView listView;
	private final ResultsDatabase database;

	public ResultsDialog(Activity activity) {
		super(activity, false, true);

		setPanelColor(ColorUtils.adjustBrightness(AppSettings.getBackgroundColor(), -.05f));

		database = ResultsDatabase.getInstance(context);

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinner = new Spinner(context);
		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setLayoutParams(rp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
				// A new adapter is built on every selection, so the list reflects the database at
				// that moment.
				final ArrayList<TestResult> items = database.getResultsByType(index);
				listView.setAdapter(new ResultListAdapter(context, items));

				// The selected view's text is made near-black and larger to match the dark arrow
				// icon on the light gray box.
				if (view instanceof TextView) {
					TextView tv = (TextView) view;
					tv.setTextColor(Color.argb(255, 10, 10, 10));
					tv.setTextSize(22);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp3.addRule(RelativeLayout.CENTER_VERTICAL);

		IconButton ib = new IconButton(context);
		ib.setSymbol(Symbol.DirDown);
		ib.setLayoutParams(rp3);
		ib.setSize(DimenUtils.dpToPx(context, 36));
		ib.setForeground(Color.argb(255, 10, 10, 10));
		ib.setPressedBackground(Color.TRANSPARENT);
		ib.setPressedForeground(Color.argb(180, 10, 10, 10));
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the arrow opens the spinner's dropdown, the same as tapping the spinner
				// itself.
				spinner.performClick();
			}
		});

		RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		GradientDrawable gdBackCat = new GradientDrawable();
		gdBackCat.setColor(Color.argb(255, 230, 230, 230));
		gdBackCat.setCornerRadius(DimenUtils.dpToPx(context, 10));

		RelativeLayout rlCategory = new RelativeLayout(context);
		rlCategory.setLayoutParams(rp2);
		rlCategory.setBackground(gdBackCat);

		// The button is added after the spinner so it is drawn on top, pinned to the right edge
		// over the full-width spinner.
		rlCategory.addView(spinner);
		rlCategory.addView(ib);

		this.getHeaderLayout().addView(rlCategory);


		RelativeLayout.LayoutParams rp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		listView = new ListView(context);
		listView.setLayoutParams(rp4);

		this.getContentLayout().addView(listView);


		// Once the spinner has items and lays out, it reports its selection, starting at the first
		// title, and the listener above fills the list for it.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, TestResult.getTestTitles(context));
		spinner.setAdapter(adapter);

		//menus
		this.getActionMenu().addItem(Symbol.TrashBold, StringResources.getString(context, "delete"), "clear");
		this.getActionMenu().setAlignment(-1);
		this.getActionMenu().setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(MenuItem menuItem, String data) {
				// The menu item's data string identifies the delete action; other items are
				// ignored.
				if ("clear".equals(data)){
					final MessageDialog md = new MessageDialog(context);
					md.setTitleText(StringResources.getString(context, "areYouSure"));
					md.setMessageText(StringResources.getString(context, "allResCleared"));
					md.setConfirmListener(new MessageDialog.ConfirmListener() {
						@Override
						public void onConfirm(MessageDialog dialog, MessageDialog.ConfirmResult result) {
							if (result == MessageDialog.ConfirmResult.OK) {
								// This deletes results of every test type, not just the selected
								// one; the list then gets an empty adapter instead of being
								// reloaded.
								database.clearResults();
								listView.setAdapter(new ResultListAdapter(context, new ArrayList<TestResult>()));
							}
						}
					});
					md.show(getRootLayout());
				}
			}
		});
	}

}
