/*
 * Declares a callback that takes a JSON object and returns a boolean.
 */
package com.obbelix.ailearn.lib.ui.base.backflow;

import org.json.JSONObject;

public interface IBackDataHandler {

    boolean backDataCallBack(JSONObject jsonObject);
}
