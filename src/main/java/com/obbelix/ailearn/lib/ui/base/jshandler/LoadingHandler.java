/*
 * Shows or hides the loading view given at construction when the page asks, and always answers the
 * page with an empty result.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;

import org.json.JSONObject;

public final class LoadingHandler implements ResponseHandler {
    private final CommBeatLoadingView loadingView;

    public LoadingHandler(CommBeatLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // Without params the view keeps its current state.
        if (params != null) {
            // A missing isShow reads as false, so a params object without it hides the view.
            if (params.optBoolean("isShow")) {
                this.loadingView.show();
            } else {
                this.loadingView.hide(true);
            }
        }
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
