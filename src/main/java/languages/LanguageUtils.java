/*
 * Wraps one shared platform `TextToSpeech` engine held in static fields. `engine()` creates it
 * lazily once a context is known; its `onInit` marks it ready, sets the default locale and the
 * speech rate, and speaks the text queued meanwhile. Until ready, `speak` only stores the latest
 * request and support checks fall back to a fixed list of common codes. `release` shuts the engine
 * down, and the next call that needs it builds a new one.
 */
package languages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import utils.AppSettings;

/**
 * Text to speech through the platform engine. setup creates the engine; until its asynchronous
 * start has finished, the last text asked for is kept and spoken once the engine is ready.
 */
public class LanguageUtils {

    public enum InstallStatus { OK, NOT_INSTALL, LANG_MISSING_DATA, LANG_NOT_SUPPORTED }

    /** Languages most engines speak; used while the engine is not ready yet. */
    private static final List<String> COMMON_CODES = Arrays.asList(
            "en", "de", "fr", "es", "it", "pt", "ru", "tr", "nl", "pl");

    /**
     * The application context is preferred because it lives as long as these static fields;
     * `setup` and the `View`-based `speak` are the only places that set it.
     */
    private static Context appContext;
    private static TextToSpeech tts;
    private static boolean ready;
    private static Locale defaultLocale = Locale.ENGLISH;
    /**
     * Only one request is queued: a newer text asked for before the engine is ready replaces the
     * older one.
     */
    private static String pendingText;
    private static Locale pendingLocale;

    public static void setup(Context context, Locale locale) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultLocale = locale;
        engine();
    }

    private static TextToSpeech engine() {
        if (tts == null && appContext != null) {
            // A new engine starts not ready until its own `onInit` succeeds.
            ready = false;
            tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // After `release`, `tts` is null, so a late `onInit` from a shut-down engine
                    // is ignored; a failed start leaves `ready` false and the text stays queued.
                    if (tts == null || status != TextToSpeech.SUCCESS) return;
                    ready = true;
                    tts.setLanguage(defaultLocale);
                    applySpeechRate();
                    if (pendingText != null) {
                        speak(pendingText, pendingLocale);
                        // Cleared after the call; `ready` is already true, so that `speak` goes
                        // straight to the engine instead of queuing again.
                        pendingText = null;
                    }
                }
            });
        }
        return tts;
    }

    public static void release() {
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
    }

    /** "en", "en_US" or "en-US" to a Locale. */
    public static Locale forName(String localeName) {
        // Splits on underscore or hyphen and uses at most two parts, so "en-US" and "en_US" both
        // give en with country US.
        String[] parts = localeName.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Whether the engine can speak this language. */
    public static boolean isSpeechSupported(String code) {
        if (code == null) return false;
        // Before the engine is ready, only the fixed list answers, so "la" counts as unsupported
        // until then.
        if (!ready) return COMMON_CODES.contains(code);
        // `LANG_AVAILABLE` and the higher codes that also match country or variant count as
        // supported; the negative codes for missing data or an unsupported language do not.
        return tts.isLanguageAvailable(new Locale(code)) >= TextToSpeech.LANG_AVAILABLE;
    }

    public static void speak(String text, Locale locale) {
        TextToSpeech engine = engine();
        if (engine == null || !ready) {
            pendingText = text;
            pendingLocale = locale;
            return;
        }
        engine.setLanguage(locale);
        // The rate is read from settings on every call, so a changed setting applies to the next
        // utterance.
        engine.setSpeechRate(AppSettings.getSpeechRate());
        // `QUEUE_FLUSH` cuts off whatever is being spoken.
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
    }

    public static void speak(String text, String localeName) {
        speak(text, forName(localeName));
    }

    /** Speaks, or tells on the anchor's screen that the language cannot be spoken. */
    public static void speak(View anchor, String text, Locale locale) {
        // Lets this overload create the engine even when `setup` was never called.
        if (appContext == null) appContext = anchor.getContext().getApplicationContext();
        // The availability check runs only once the engine is ready; before that the text is
        // queued as usual.
        if (ready && tts.isLanguageAvailable(locale) < TextToSpeech.LANG_AVAILABLE) {
            Toast.makeText(anchor.getContext(), "Speech is not available for "
                    + locale.getDisplayLanguage(), Toast.LENGTH_SHORT).show();
            return;
        }
        speak(text, locale);
    }

    public static void applySpeechRate() {
        if (tts != null) tts.setSpeechRate(AppSettings.getSpeechRate());
    }

    /** The voices' locales, or an empty list when the engine cannot tell. */
    public static ArrayList<Locale> getAvailableLocales() {
        try {
            if (ready && tts.getVoices() != null) {
                ArrayList<Locale> locales = new ArrayList<>();
                for (Voice voice : tts.getVoices())
                    if (!locales.contains(voice.getLocale())) locales.add(voice.getLocale());
                return locales;
            }
        } catch (RuntimeException e) {
            Log.w("LanguageUtils", "no voice list", e);
        }
        return new ArrayList<>();
    }

    /** Speaks the text when the language is usable and says OK; otherwise says why not. */
    public static InstallStatus checkStatus(String text, Locale locale) {
        // Null only while no context has been given.
        if (engine() == null) return InstallStatus.NOT_INSTALL;
        // An engine that is not ready cannot be asked, so the text is queued and `OK` is returned.
        if (ready) {
            int result = tts.isLanguageAvailable(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA) return InstallStatus.LANG_MISSING_DATA;
            if (result < TextToSpeech.LANG_AVAILABLE) return InstallStatus.LANG_NOT_SUPPORTED;
        }
        speak(text, locale);
        return InstallStatus.OK;
    }

    public static Intent getInstallIntent(Locale locale) {
        return new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
    }

    public static void launchInstall(Context context, Intent intent) {
        try {
            // `FLAG_ACTIVITY_NEW_TASK` lets the install screen start from a context that is not an
            // activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No text-to-speech engine found", Toast.LENGTH_SHORT).show();
        }
    }
}
