/*
 * Wraps the platform recognizer, creating it lazily on the first start and reusing it until
 * `release`, and forwards its events to one `Listener`. `startListening` checks that recognition
 * exists, builds the recognizer and its event listener once, then starts a free-form request for
 * up to five results in the current language code. `stop` ends listening while still letting
 * results arrive, `reset` cancels the session, and `release` destroys the recognizer so the next
 * start builds a new one.
 */
package languages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/** Speech to text through the platform recognizer, in one language. Use it on the main thread. */
public class SpeechRecognizer {

    public interface Listener {
        void onStarted();

        /** Called only with at least one result. */
        void onResults(ArrayList<String> words);

        void onStopped();

        void onError(String message);
    }

    private final Context context;
    private String languageCode;
    /**
     * Read at every event, so replacing it redirects later events and a null callback drops them.
     */
    private Listener callback;
    /**
     * Null before the first start and again after `release`.
     */
    private android.speech.SpeechRecognizer recognizer;

    public SpeechRecognizer(Context context, String languageCode) {
        this.context = context;
        this.languageCode = languageCode;
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    /** Used from the next start on. */
    public void setLanguage(String languageCode) {
        this.languageCode = languageCode;
    }

    public void startListening() {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
            // On a device without recognition only `onError` is called; `onStarted` never comes.
            if (callback != null) callback.onError("Speech recognition is not available on this device.");
            return;
        }
        if (recognizer == null) {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new RecognitionListener() {
                public void onReadyForSpeech(Bundle params) {
                    if (callback != null) callback.onStarted();
                }

                public void onEndOfSpeech() {
                    if (callback != null) callback.onStopped();
                }

                public void onError(int error) {
                    if (callback == null) return;
                    // `onStopped` comes first so the caller can leave its listening state before
                    // showing the message.
                    callback.onStopped();
                    callback.onError(errorText(error));
                }

                public void onResults(Bundle results) {
                    ArrayList<String> words = results == null ? null
                            : results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                    if (callback == null) return;
                    // A missing or empty result list is turned into the no-match error, so
                    // `onResults` only ever gets at least one word.
                    if (words == null || words.isEmpty()) callback.onError(errorText(android.speech.SpeechRecognizer.ERROR_NO_MATCH));
                    else callback.onResults(words);
                }

                public void onBeginningOfSpeech() {
                }

                public void onRmsChanged(float rmsdB) {
                }

                public void onBufferReceived(byte[] buffer) {
                }

                public void onPartialResults(Bundle partialResults) {
                }

                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The code is read at each start, which is why `setLanguage` only affects the next
        // session.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) recognizer.stopListening();
    }

    public void reset() {
        if (recognizer != null) recognizer.cancel();
    }

    public void release() {
        if (recognizer != null) recognizer.destroy();
        recognizer = null;
    }

    private static String errorText(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                return "No match found. Please try again.";
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech heard. Please try again.";
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network error.";
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Microphone permission is needed.";
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error.";
            default:
                // Codes not listed above are shown by their number inside the message.
                return "Speech recognition error (" + error + ").";
        }
    }
}
