/*
 * Lets a native handler send a JSON result back to the calling script.
 */
package com.obbelix.ailearn.lib.jsbridge;

import org.json.JSONObject;

/**
 * 回调JS用，需要回调的响应方法的第二个入参不能为null
 *
 */
public interface FinishJsCallBack {

    void callBackJs(JSONObject jsonData);
}
