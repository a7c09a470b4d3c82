/*
 * Immutable holder for one parsed bridge call: the action name, its JSON params and the callback
 * name.
 */
package com.obbelix.ailearn.lib.jsbridge;

import org.json.JSONObject;

/**
 * One call of a page through the bridge: obbelix://xuebajun?action=A&data=JSON&cb=C.
 */
public final class JsBridgeBean {
    private final String action;
    private final JSONObject params;
    private final String callback;

    public JsBridgeBean(String action, JSONObject params, String callback) {
        this.action = action;
        this.params = params;
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * getData and getJsonObject return the same params reference as getParams, so a change made
     * through any of them is seen through all three.
     */
    public JSONObject getData() {
        return params;
    }

    public JSONObject getJsonObject() {
        return params;
    }

    public String getCallback() {
        return callback;
    }
}
