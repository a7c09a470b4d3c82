/*
 * Answers the setHead bridge action by reshaping the title bar from the call's params, then
 * replies to the page with null. Both menu slots are hidden first and then filled from up to two
 * entries of the buttons array, so a call without buttons clears buttons set by an earlier call.
 * When tapped, each button's listener calls requestJs with headEvent and its own key.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.content.Context;
import android.view.View;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS setHead {title, subTitle, hideBack, buttons:[{key, value}]}: sets the title bar's texts and its (at
 * most two) right buttons; a tap on a button sends headEvent {"type": key}.
 */
public final class SetHeadHandler implements ResponseHandler {
    private final JsBridgeManager jsBridgeManager;
    private final Context context;
    private final ObbelixTitleBarView titleBar;

    public SetHeadHandler(JsBridgeManager jsBridgeManager, Context context, ObbelixTitleBarView titleBar) {
        this.jsBridgeManager = jsBridgeManager;
        this.context = context;
        this.titleBar = titleBar;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // With null params nothing changes, but the reply below is still sent.
        if (params != null) {
            // Shown again even if KEY_HIDE_TITLE hid the bar at start.
            titleBar.setVisibility(View.VISIBLE);
            // optString returns an empty string for a missing key, so an omitted title or subTitle
            // blanks the text instead of keeping the old one.
            titleBar.setTitle(params.optString("title"));
            titleBar.setSubTitle(params.optString("subTitle"));
            // The back state changes only when hideBack is present; otherwise it stays as it was.
            if (params.has("hideBack")) {
                titleBar.setIsShowBack(params.optBoolean("hideBack"));
            }
            JSONArray buttons = params.optJSONArray("buttons");
            titleBar.setMenu1Visible(View.GONE);
            titleBar.setMenu2Visible(View.GONE);
            // Example: with three buttons, the first two fill menu 1 and menu 2 and the third is
            // ignored; with [null, {key b, value B}] index 0 is skipped and B goes to menu 2.
            for (int i = 0; buttons != null && i < buttons.length() && i < 2; i++) {
                JSONObject button = buttons.optJSONObject(i);
                if (button == null) {
                    continue;
                }
                // Captured per button, so each listener sends its own key; a missing key sends an
                // empty string.
                final String key = button.optString("key");
                View.OnClickListener listener = v -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", key);
                    } catch (JSONException e) {
                        // JSONObject.put throws only for a null name or a non-finite number, and
                        // neither can occur here, so this line is not reached.
                        throw new RuntimeException(e);
                    }
                    jsBridgeManager.requestJs("headEvent", json);
                };
                if (i == 0) {
                    titleBar.setMenu1Text(button.optString("value"));
                    titleBar.setMenu1ClickListener(listener);
                } else {
                    titleBar.setMenu2Text(button.optString("value"));
                    titleBar.setMenu2ClickListener(listener);
                }
            }
        }
        // The reply is always null, whatever changed; a null finishJsCallBack means no reply is
        // sent.
        if (finishJsCallBack != null) {
            finishJsCallBack.callBackJs(null);
        }
    }
}
