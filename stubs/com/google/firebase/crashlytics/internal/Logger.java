// Stand-in for Firebase Crashlytics' internal Logger (com.google.firebase.crashlytics.internal).
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/** Writes the SDK's debug and verbose lines to Logcat under the tag "FirebaseCrashlytics". */
public class Logger {
    private static final Logger DEFAULT = new Logger("FirebaseCrashlytics");

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void d(String text) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, text);
        }
    }

    public void v(String text) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, text);
        }
    }
}
