/*
 * Lets web content follow the hosting screen's resume, pause and destroy events through the JS
 * bridge. When called, it registers a lifecycle handler if the activity is a BaseActivity2. Each
 * event then sends "lifecycleEvent" to JS with a JSON object whose "type" names the event. For any
 * other activity type nothing is registered, but the callback is still answered with null, so the
 * reply does not show whether registration took place.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.ActivityLifecycleHandler;
import com.obbelix.ailearn.lib.ui.base.BaseActivity2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Activity生命周期
 *
 * @param jsBridgeManager [JsBridgeManager]
 */
public final class RegisterLifecycleCallBackHandler implements ResponseHandler {
    /**
     * Used only to check its type and register the lifecycle handler.
     */
    private final Activity activity;
    private final JsBridgeManager jsBridgeManager;

    public RegisterLifecycleCallBackHandler(@NotNull JsBridgeManager jsBridgeManager, @NotNull Activity activity) {
        this.jsBridgeManager = jsBridgeManager;
        this.activity = activity;
    }

    @Override
    public void handler(@NotNull JsBridgeBean jsBridgeParam, @Nullable FinishJsCallBack finishCallBack) {
        // Screens that are not BaseActivity2 have no registration method, so the call does nothing
        // for them.
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).registerActivityLifecycleHandler(new ActivityLifecycleHandler() {
                @Override
                public void onResume() {
                    try {
                        // A new payload is built for each event, so events never share one
                        // JSONObject.
                        JSONObject object = new JSONObject();
                        object.put("type", "onResume");
                        jsBridgeManager.requestJs("lifecycleEvent", object);
                    } catch (JSONException e) {
                        // Rethrown unchecked, so a JSON failure ends up in the lifecycle callback
                        // instead of being reported to JS.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onPause() {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "onPause");
                        jsBridgeManager.requestJs("lifecycleEvent", object);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onDestroy() {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "onDestroy");
                        jsBridgeManager.requestJs("lifecycleEvent", object);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        // Answered outside the type check, so JS gets a reply even when no handler was registered.
        if (finishCallBack != null) {
            finishCallBack.callBackJs(null);
        }
    }

}
