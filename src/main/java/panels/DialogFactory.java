/*
 * Builds the upgrade offer as a vertical LinearLayout holding a text and an IconButton2, both
 * labelled with the "preUpg" string. createUpgradeDialog wraps one offer in a new ActivityPanel,
 * centred with margins on its content layout, and hands the panel back to the caller. A click
 * listener the caller passes in goes straight to the button.
 */
package panels;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dialogs.ActivityPanel;
import dialogs.ToastUtils;
import symbols.IconButton2;
import symbols.Symbol;
import utils.AppSettings;
import utils.DimenUtils;
import utils.StringResources;

/**
 * The premium upgrade offer: a short text and the upgrade button. This build has no purchase
 * service, so unless the caller gives its own upgrade listener, the button only says that a
 * purchase is not available; premium stays off.
 */
public class DialogFactory extends LinearLayout {

    public DialogFactory(Activity activity, View.OnClickListener upgradeListener, boolean compact) {
        super(activity);
        setOrientation(VERTICAL);
        // 10 dp, the unit for the text padding and the gap under the button.
        int p = DimenUtils.dpToPx(activity, 10);

        TextView text = new TextView(activity);
        text.setText(StringResources.getString(activity, "preUpg"));
        // compact only shrinks the text, from 17 to 15 sp; the button is the same either way.
        text.setTextSize(compact ? 15 : 17);
        text.setTextColor(AppSettings.getTextColor());
        text.setPadding(0, p, 0, p);
        addView(text);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 0, p);
        IconButton2 upgradeButton = new IconButton2(activity);
        upgradeButton.setSymbol(Symbol.Star);
        upgradeButton.setText(StringResources.getString(activity, "preUpg"));
        upgradeButton.setBackColor(AppSettings.getThemeColor());
        upgradeButton.setFontColor(Color.WHITE);
        upgradeButton.setLayoutParams(buttonParams);
        upgradeButton.setOnClickListener(upgradeListener != null ? upgradeListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(v, "Purchases are not available.", Symbol.Exclamation);
            }
        });
        addView(upgradeButton);
    }

    /** The upgrade offer in a box over the dimmed page. */
    public static ActivityPanel createUpgradeDialog(Activity activity, View.OnClickListener upgradeListener, boolean compact) {
        int p = DimenUtils.dpToPx(activity, 10);
        ActivityPanel dialog = new ActivityPanel(activity) {
            {
                // The instance initializer runs right after ActivityPanel's constructor, so
                // initLayout has run before the offer is added to the content layout.
                initLayout();
            }
        };
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins of 2 * p, 20 dp on each side, keep the centred box off the screen edges.
        params.setMargins(2 * p, 2 * p, 2 * p, 2 * p);
        DialogFactory offer = new DialogFactory(activity, upgradeListener, compact);
        offer.setLayoutParams(params);
        offer.setPadding(p, p, p, p);
        offer.setBackgroundColor(AppSettings.getBackgroundColor());
        dialog.getContentLayout().addView(offer);
        // The dialog is returned without being shown.
        return dialog;
    }
}
