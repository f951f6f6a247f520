package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in one SharedPreferences file. init must run first (MainActivity and
 * AppsActivity call it); before that every getter gives its default and setters do nothing.
 */
public class AppSettings {
    /** Number of user levels; strings userLevel1..userLevelN name them. */
    public static final int USER_LEVELS = 5;

    private static Context appContext;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    // Colours

    public static int getThemeColor() {
        return getInt("themeColor", Color.rgb(30, 111, 168));
    }

    public static void setThemeColor(int color) {
        putInt("themeColor", color);
    }

    public static int getStatusBarColor() {
        return ColorUtils.adjustBrightness(getThemeColor(), -0.2f);
    }

    public static boolean isLightTheme() {
        return getBoolean("lightTheme", true);
    }

    public static void setLightTheme(boolean light) {
        putBoolean("lightTheme", light);
    }

    public static int getBackgroundColor() {
        return isLightTheme() ? Color.rgb(244, 244, 244) : Color.rgb(32, 33, 36);
    }

    /** The surface that stands out from the background, for result panes and button backs. */
    public static int getSecondaryColor() {
        return isLightTheme() ? Color.WHITE : Color.rgb(48, 49, 52);
    }

    public static int getTextColor() {
        return isLightTheme() ? Color.rgb(33, 33, 33) : Color.rgb(238, 238, 238);
    }

    public static int getSecondaryTextColor() {
        return isLightTheme() ? Color.rgb(117, 117, 117) : Color.rgb(170, 170, 170);
    }

    // Text and tests

    /** Base text size in sp (10..30). */
    public static float getTextSize() {
        return prefs == null ? 16 : prefs.getFloat("fontSize", 16);
    }

    public static void setTextSize(float size) {
        if (prefs != null) prefs.edit().putFloat("fontSize", size).apply();
    }

    public static int getTestQuestionCount() {
        return getInt("testQuestionCount", 10);
    }

    public static void setTestQuestionCount(int count) {
        putInt("testQuestionCount", count);
    }

    /** Wrong choices per question (a question shows this + 1 options); also the askingCount ceiling. */
    public static int getChoiceCount() {
        return 3;
    }

    public static int getUserLevel() {
        return getInt("userLevel", 1);
    }

    /** Levels run 1..USER_LEVELS; a level past the last one starts again at 1. */
    public static void setUserLevel(int level) {
        putInt("userLevel", level < 1 || level > USER_LEVELS ? 1 : level);
    }

    public static float getSpeechRate() {
        return prefs == null ? 1f : prefs.getFloat("speechRate", 1f);
    }

    public static void setSpeechRate(float rate) {
        if (prefs != null) prefs.edit().putFloat("speechRate", rate).apply();
    }

    // Switches

    public static boolean isOneWaySearch() {
        return getBoolean("oneWaySearch", false);
    }

    public static void setOneWaySearch(boolean enabled) {
        putBoolean("oneWaySearch", enabled);
    }

    public static boolean isStartWithDictionary() {
        return getBoolean("startWithDictionary", false);
    }

    public static void setStartWithDictionary(boolean enabled) {
        putBoolean("startWithDictionary", enabled);
    }

    public static boolean isAutoPaste() {
        return getBoolean("autoPaste", false);
    }

    public static void setAutoPaste(boolean enabled) {
        putBoolean("autoPaste", enabled);
    }

    /** Main screen word panel: 0 off, 1 a random word, more than 1 the last history item. */
    public static int getShowRandomWord() {
        return getInt("showRandomWord", 1);
    }

    public static void setShowRandomWord(int mode) {
        putInt("showRandomWord", mode);
    }

    public static int getShowRandomPhrase() {
        return getInt("showRandomPhrase", 1);
    }

    public static void setShowRandomPhrase(int mode) {
        putInt("showRandomPhrase", mode);
    }

    public static boolean isDatabaseInstalled() {
        return getBoolean("databaseInstalled", false);
    }

    public static void setDatabaseInstalled(boolean installed) {
        putBoolean("databaseInstalled", installed);
    }

    public static boolean isSortFavorites() {
        return getBoolean("sortFavorites", false);
    }

    public static void setSortFavorites(boolean sort) {
        putBoolean("sortFavorites", sort);
    }

    // Purchases: only a purchase would set these, and nothing in this build does.

    public static boolean isPremium() {
        return getBoolean("premium", false);
    }

    public static boolean isUnlimited() {
        return getBoolean("premiumUnlimited", false);
    }

    /** Premium expiry time in milliseconds. */
    public static long getPremiumExpiry() {
        return prefs == null ? 0 : prefs.getLong("premiumExpiry", 0);
    }

    public static boolean isAdsDisabled() {
        return getBoolean("adsDisabled", false);
    }

    public static void setAdsDisabled(boolean disabled) {
        putBoolean("adsDisabled", disabled);
    }

    // Screen

    public static int getScreenWidth() {
        return appContext == null ? 0 : appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return appContext == null ? 0 : appContext.getResources().getDisplayMetrics().heightPixels;
    }

    // Direction statistics: a search or translation from the user's own language counts as reverse.

    public static int getForwardUseCount() {
        return getInt("forwardUseCount", 0);
    }

    public static int getReverseUseCount() {
        return getInt("reverseUseCount", 0);
    }

    public static void recordSameLanguage() {
        putInt("reverseUseCount", getReverseUseCount() + 1);
    }

    public static void recordDifferentLanguage() {
        putInt("forwardUseCount", getForwardUseCount() + 1);
    }
}
