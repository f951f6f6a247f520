package com.bratenix.englatinfree;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * "Copy to translate": while it runs, a short text copied in another app opens MainActivity with
 * the "word" extra, which MainActivity routes to the dictionary or the translator. Copies made
 * while one of the app's pages is in front (AppsActivity.isStarted) are left alone.
 */
public class OverlayShowingService extends Service {
    /**
     * The translator takes at most 400 characters.
     */
    private static final int MAX_LENGTH = 400;

    private ClipboardManager clipboard;

    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboard.getPrimaryClip();
            if (AppsActivity.isStarted || clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null)
                return;
            String text = clip.getItemAt(0).getText().toString().trim();
            if (text.isEmpty() || text.length() > MAX_LENGTH)
                return;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("word", text);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
