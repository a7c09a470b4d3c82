/*
 * Shows the params' content text as a short toast using the context given at construction, then
 * replies null to the page.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

import org.json.JSONObject;

/**
 * JS toast {content}: shows the text as a toast.
 */
public final class ToastHandler implements ResponseHandler {
    private final Context appContext;

    public ToastHandler(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // When params are null or content is missing or empty, the toast is skipped but the reply
        // is still sent.
        if (params != null && !TextUtils.isEmpty(params.optString("content"))) {
            Toast.makeText(appContext, params.optString("content"), Toast.LENGTH_SHORT).show();
        }
        // Replies with null in every case, so the page learns only that the call finished.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
