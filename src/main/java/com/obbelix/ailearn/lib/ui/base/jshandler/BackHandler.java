/*
 * Handles a web page's bridge request to go back by asking BackFlowManager to step back a given
 * number of pages in this activity, then replies to the page with an empty result.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlowManager;

import org.json.JSONObject;

public final class BackHandler implements ResponseHandler {
    private final Activity activity;

    public BackHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // Without parameters, go back a single page
        int backCount = params != null ? params.optInt("backCount") : 1;
        BackFlowManager.INSTANCE.goBack(this.activity, backCount);
        // The reply is sent only when the caller supplied a callback.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
