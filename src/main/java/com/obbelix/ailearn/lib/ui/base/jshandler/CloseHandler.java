/*
 * Lets the web page close its hosting activity through the bridge, then sends an empty reply when
 * a callback is present.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

public final class CloseHandler implements ResponseHandler {
    private final Activity activity;

    public CloseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        // finish() does not destroy the activity at once, so the reply below still runs.
        this.activity.finish();
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
