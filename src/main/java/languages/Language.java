/*
 * Keeps one `Language` object per code in a static map that the static block seeds with English
 * and Latin. `fromCode` returns the cached object, or creates and caches a bare one on first use
 * of a new code, so later calls with that code return the same object. The speech locale methods
 * read the "speechLocale_" + code setting on each call, so a change in settings applies at once.
 */
package languages;

import java.util.HashMap;
import java.util.Locale;

import com.bratenix.englatinfree.R;
import utils.AppSettings;

/**
 * One language, known by its ISO 639-1 code. fromCode gives one shared instance per code, so
 * languages may be compared with ==.
 */
public class Language {
    public static final Language ENGLISH = new Language("en", "English", "en_US", R.drawable.flag_en);
    public static final Language LATIN = new Language("la", "Latin", "la", R.drawable.flag_la);

    /**
     * Written only inside the synchronized `fromCode` after the static block has filled it.
     */
    private static final HashMap<String, Language> languages = new HashMap<>();

    static {
        languages.put(ENGLISH.code, ENGLISH);
        languages.put(LATIN.code, LATIN);
    }

    private final String code;
    private final String name;
    private final String localeName;
    private final int flagResId;
    private final Locale locale;

    private Language(String code, String name, String localeName, int flagResId) {
        this.code = code;
        this.name = name;
        this.localeName = localeName;
        this.flagResId = flagResId;
        // Built from the code alone, without a country; `getLocale` falls back to it when no voice
        // is set.
        this.locale = new Locale(code);
    }

    /** Never null: an unknown code gets a plain language named by its code, without a flag. */
    public static synchronized Language fromCode(String code) {
        Language language = languages.get(code);
        if (language == null) {
            // An unknown code serves as its own name and locale name, and flag resource 0 means no
            // flag.
            language = new Language(code, code, code, 0);
            languages.put(code, language);
        }
        return language;
    }

    public static String toCode(Language language) {
        return language == null ? null : language.code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The speech voice chosen for this language in the settings (LanguagePicker), else its language. */
    public Locale getLocale() {
        // Same key as `getLocaleName`; the stored name is parsed by `LanguageUtils.forName`, so
        // "en_US" gives language en with country US.
        String accent = AppSettings.getString("speechLocale_" + code, null);
        return accent == null ? locale : LanguageUtils.forName(accent);
    }

    /** The locale name the speech engine is set up with, e.g. "en_US". */
    public String getLocaleName() {
        return AppSettings.getString("speechLocale_" + code, localeName);
    }

    public int getFlagResId() {
        return flagResId;
    }
}
