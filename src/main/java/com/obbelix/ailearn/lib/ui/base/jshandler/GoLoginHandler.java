/*
 * Turns a page's request into a local broadcast with action broadcast_action_logout that carries
 * the page's code and message, so receivers in this process can react. The page always gets an
 * empty reply.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

import org.json.JSONObject;

public final class GoLoginHandler implements ResponseHandler {
    private final Context context;

    public GoLoginHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // Without params no broadcast is sent, but the reply below still goes out.
        if (params != null) {
            // A missing code reads as 0 and a missing errorMsg as an empty string, so the
            // broadcast is sent even with partial params.
            int code = params.optInt("code");
            String errorMsg = params.optString("errorMsg");
            Intent intent = new Intent("broadcast_action_logout");
            intent.putExtra("code", code);
            // The message goes out under the key "msg", not "errorMsg", so receivers must read
            // "msg".
            intent.putExtra("msg", errorMsg);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
