/*
 * Handles the page's refreshReviewTotal request. It asks the main screen to fetch its review red
 * dot again, then answers with null.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.app.Activity;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.tysx.mistakenote.ui.MainActivity;

/**
 * JS refreshReviewTotal: the main screen fetches its review-plan red dot again.
 */
public final class RefreshReviewTotalHandler implements ResponseHandler {
    private final Activity activity;

    public RefreshReviewTotalHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        // Only a MainActivity host refreshes. Other activities just answer.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).refreshReviewRedDot();
        }
        // The page is answered even when no refresh happened.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
