/*
 * A static helper that hides the title bar and makes the window full screen.
 */
package com.obbelix.ailearn.lib.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup that a full-screen activity (the splash) applies before setContentView.
 */
public final class ActivitySetup {
    private ActivitySetup() {
    }

    public static void apply(Activity activity) {
        // Android throws if a window feature is requested after content is added, so apply must
        // run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
