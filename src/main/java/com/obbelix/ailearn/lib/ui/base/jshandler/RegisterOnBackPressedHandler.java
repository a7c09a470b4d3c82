/*
 * Lets web content react to the back button through the JS bridge. If the activity implements
 * OnBackPressedRegistrar, a handler is registered that sends "onBackPressed" to JS with no payload
 * on each back press. What else happens to the press is up to the registrar. The JS callback gets
 * a null reply in both cases.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import android.app.Activity;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.OnBackPressedRegistrar;
import com.obbelix.ailearn.lib.ui.base.WebOnBackPressedHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegisterOnBackPressedHandler implements ResponseHandler {
    private final Activity activity;
    private final JsBridgeManager jsBridgeManager;

    public RegisterOnBackPressedHandler(@NotNull JsBridgeManager jsBridgeManager, @NotNull Activity activity) {
        this.jsBridgeManager = jsBridgeManager;
        this.activity = activity;
    }

    @Override
    public void handler(@NotNull JsBridgeBean jsBridgeParam, @Nullable FinishJsCallBack finishCallBack) {
        //注册返回按钮
        if (activity instanceof OnBackPressedRegistrar) {
            ((OnBackPressedRegistrar) activity).registerOnBackPressedHandler(new WebOnBackPressedHandler() {

                // Sends only a notice to JS and passes no data. Any result is left to the page and
                // the registrar.
                @Override
                public void onBackPressed() {
                    jsBridgeManager.requestJs("onBackPressed", null);
                }
            });
        }
        // Sent even when the activity cannot register, so the JS call always completes.
        if (finishCallBack != null) {
            finishCallBack.callBackJs(null);
        }
    }

}
