/*
 * Static logging helpers: four names that take a tag all end in one debug call, while info and
 * error use the fixed AppLog tag.
 */
package com.obbelix.ailearn.android.log;

import android.util.Log;

/**
 * The app's logger, on android.util.Log.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * logWithTag, d and debug only forward to log, so all three behave the same.
     */
    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * The caller cannot pick a tag here; TAG is always used.
     */
    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
