/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.obbelix.ailearn.lib.ui;

import android.util.Log;

/**
 * Debug log of the ui library.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
