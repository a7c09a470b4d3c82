/*
 * Handles the page's callUp request. If the params carry a non-empty phone, it opens the dialer
 * with that number, which shows the number without placing a call.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

import org.json.JSONObject;

/**
 * JS callUp {phone}: opens the dialer with the page's number.
 */
public final class CallUpHandler implements ResponseHandler {
    private final Activity activity;

    public CallUpHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // Missing params or an empty phone skip the dialer, but the page is still answered.
        if (params != null && !TextUtils.isEmpty(params.optString("phone"))) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.optString("phone"))));
            } catch (ActivityNotFoundException e) {
                // No dialer on the device; the page still gets its answer.
            }
        }
        // The page always gets a null answer, whether the dialer opened or not.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
