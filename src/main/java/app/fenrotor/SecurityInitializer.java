/*
 * Stores the application context of the first non-null context it receives and ignores every later
 * call. Being synchronized, concurrent first calls cannot both store.
 */
package app.fenrotor;

import android.content.Context;

/**
 * Keeps the application context that the certificate lookup runs with, once.
 */
final class SecurityInitializer {
    private static Context appContext;

    static synchronized void initialize(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
