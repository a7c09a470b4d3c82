/*
 * Handles the page's login request. If TysxAccountManager reports a logged-in user, it answers
 * with the token at once. Otherwise it waits for the local login-success broadcast and answers
 * then. answerToken builds the single {"token": ...} reply for both paths.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.tysx.mistakenote.TysxAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS login: opens the login screen unless the user is logged in, and answers {"token": token} once the
 * user is.
 */
public final class LoginHandler implements ResponseHandler {
    private final Activity activity;

    public LoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, final FinishJsCallBack finishJsCallBack) {
        // When this returns true the token is available now, so no receiver is registered.
        if (TysxAccountManager.INSTANCE.loginGuaranteeForUi(activity)) {
            answerToken(finishJsCallBack);
            return;
        }
        // The receiver is local to this app and listens for one action only.
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes one request answer at most once, even if later logins
                // broadcast again.
                broadcastManager.unregisterReceiver(this);
                answerToken(finishJsCallBack);
            }
        }, new IntentFilter("broadcast_action_login_success"));
    }

    /**
     * A null callback makes both paths do nothing.
     */
    private static void answerToken(FinishJsCallBack finishJsCallBack) {
        if (finishJsCallBack == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // If getToken returns null, org.json's put removes the key, so the page receives {}.
            json.put("token", TysxAccountManager.INSTANCE.getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        finishJsCallBack.callBackJs(json);
    }
}
