/*
 * Handles the page's setTabbar request. It passes the isShow flag to the TabBarControl it was
 * given, then answers with null.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;

import org.json.JSONObject;

/**
 * JS setTabbar {isShow}: shows or hides the main screen's tab bar.
 */
public final class SetTabBarHandler implements ResponseHandler {
    private final TabBarControl tabBarControl;

    public SetTabBarHandler(TabBarControl tabBarControl) {
        this.tabBarControl = tabBarControl;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        if (params != null && tabBarControl != null) {
            // optBoolean turns a missing or non-boolean isShow into false, which hides the bar.
            tabBarControl.setTabBarVisible(params.optBoolean("isShow"));
        }
        // The answer is sent even when params or the control were null.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
