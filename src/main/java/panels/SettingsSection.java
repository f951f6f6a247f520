/*
 * Extends CardLayout as a vertical card and fills its inherited contentLayout with a bold header
 * in the theme colour, followed by one body view that setPanel swaps.
 */
package panels;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.CardLayout;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * A card of the settings page: a header line above one body view.
 */
public class SettingsSection extends CardLayout {
    private final TextView headerView;

    public SettingsSection(Context context) {
        super(context, false, LinearLayout.VERTICAL);
        int p = DimenUtils.dpToPx(context, 10);
        headerView = new TextView(context);
        headerView.setTextSize(20);
        headerView.setTypeface(null, Typeface.BOLD);
        headerView.setTextColor(AppSettings.getThemeColor());
        headerView.setPadding(p, p, p, p);
        // The header is the first child of contentLayout; setPanel depends on it staying at index
        // 0.
        contentLayout.addView(headerView);
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    /** Sets the body view below the header. */
    public void setPanel(View panel) {
        // Removes every view after the header, so each call replaces the body: with a header and
        // one body the count is 2 and one view goes; with the header alone removeViews(1, 0)
        // removes nothing.
        contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
        contentLayout.addView(panel);
    }
}
