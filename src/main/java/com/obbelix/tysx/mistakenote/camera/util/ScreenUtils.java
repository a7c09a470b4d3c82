/*
 * Reads the display size in pixels through the system Resources, which need no Context, so static
 * code can call it.
 */
package com.obbelix.tysx.mistakenote.camera.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static DisplayMetrics getDisplayMetrics() {
        Resources res = Resources.getSystem();
        return res.getDisplayMetrics();
    }
    
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }
}
