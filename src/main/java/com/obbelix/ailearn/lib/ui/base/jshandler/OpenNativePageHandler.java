/*
 * Lets the page open a native screen by handing its uri string to Android as an ACTION_VIEW
 * intent, so the system picks the matching activity. The page is then answered with an empty
 * result.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

import org.json.JSONObject;

public final class OpenNativePageHandler implements ResponseHandler {
    private final Activity activity;

    public OpenNativePageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        if (params != null) {
            String uri = params.optString("uri");
            // A missing or empty uri starts nothing, but the reply is still sent.
            if (!TextUtils.isEmpty(uri)) {
                // Only ActivityNotFoundException is caught here; any other exception from
                // startActivity leaves the method before the reply.
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    // No app handles the uri; the page still gets its answer.
                }
            }
        }
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
