package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import utils.AppSettings;

/**
 * The banner at the bottom of the main screen. The ads SDK here is a stand-in that serves no ads,
 * so the banner stays empty; it is shown only while the app is not ad-free.
 */
public class AdBanner {

    private final View view;

    public AdBanner(Activity activity) {
        view = new View(activity);
    }

    /** True unless the user has made the app ad-free. */
    public static boolean isEnabled() {
        return !AppSettings.isAdsDisabled();
    }

    /** Sets up the ads SDK once at start; the stand-in needs nothing. */
    public static void initialize() {
    }

    /** Preloads an ad; the stand-in has none to load. */
    public static void load(Context context) {
    }

    /** Adds the banner along the bottom of the given layout. */
    public void attachTo(ViewGroup parent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(view, params);
    }
}
