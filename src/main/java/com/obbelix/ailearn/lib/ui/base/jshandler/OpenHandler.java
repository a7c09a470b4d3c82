/*
 * Opens a URL from the web page in a new web activity. The X5 or plain web activity class is
 * chosen by the flag given at construction. The intent from BaseWebActivity.newIntent is started
 * through BackFlowManager.openIntent rather than directly. The page is then answered with an empty
 * result.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;
import android.content.Intent;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.ailearn.lib.ui.base.CommJsWebActivity;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlowManager;

import org.json.JSONObject;

public final class OpenHandler implements ResponseHandler {
    private final Activity activity;
    private final boolean isX5;
    private final boolean isStudent;

    public OpenHandler(Activity activity, boolean isX5, boolean isStudent) {
        this.activity = activity;
        this.isX5 = isX5;
        this.isStudent = isStudent;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        if (params != null) {
            // A missing url reads as an empty string and is still passed on to newIntent.
            String url = params.optString("url");
            boolean hideBack = params.optBoolean("hideBack");
            // The last two flags are always opposite: a student handler passes false then true,
            // any other passes true then false.
            Intent intent = BaseWebActivity.Companion.newIntent(url, "", "", "", hideBack, !this.isStudent, this.isStudent);
            // setClass runs after newIntent, so it overrides any component the intent already
            // named.
            if (this.isX5) {
                intent.setClass(this.activity, CommJsX5WebActivity.class);
            } else {
                intent.setClass(this.activity, CommJsWebActivity.class);
            }
            BackFlowManager.INSTANCE.openIntent(this.activity, intent);
        }
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
