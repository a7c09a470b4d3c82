package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat), which is not served: the app
 * only starts it. It logs the start and reports nothing anywhere.
 */
public final class StatService {
    private StatService() {
    }

    public static void start(Context context) {
        Log.i("StatService", "start " + context.getPackageName());
    }
}
