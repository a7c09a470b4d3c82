/*
 * Adds a JS bridge manager to the system-WebView screen and registers the twelve default actions
 * on it. By the time this runs, the parent has already created the WebView and its client.
 * registerDefaultJsHandler is static and package-private, so the X5 screen reuses the same table
 * with isX5 true. Each handler gets only the parts of the activity it needs, such as the title
 * bar, loading view or fragment manager.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.BackHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.CloseHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.DialogHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.GoLoginHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.LoadingHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenNativePageHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.RefreshHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.RegisterLifecycleCallBackHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.RegisterOnBackPressedHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.SetHeadHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.ToastHandler;

/**
 * The web screen with the JS bridge on the system WebView, with the default handlers.
 */
public class CommJsWebActivity extends CommWebActivity {
    /**
     * Assigned in onCreate, so calling registerJsHandler before then throws a
     * NullPointerException.
     */
    private JsBridgeManager jsBridgeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the WebView through createWebView, and the client was
        // built when the fields were initialised, so neither getter returns null here.
        jsBridgeManager = new JsBridgeManager(getWebView(), getWebViewClient());
        // false because this screen runs on the system WebView; OpenHandler is the only handler
        // that receives the flag.
        registerDefaultJsHandler(jsBridgeManager, this, false);
    }

    public final void registerJsHandler(String actionName, ResponseHandler handler) {
        jsBridgeManager.registerJsHandler(actionName, handler);
    }

    /** The handlers every JS web screen answers (the X5 screen too). */
    static void registerDefaultJsHandler(JsBridgeManager manager, BaseWebActivity activity, boolean isX5) {
        // Reads the title bar, refresh view and loading view, so this must run after
        // BaseWebActivity.onCreate has found them; if it ran earlier, the handlers would hold
        // null.
        manager.registerJsHandler("setHead", new SetHeadHandler(manager, activity, activity.getTitleBar()));
        manager.registerJsHandler("dialog", new DialogHandler(manager, activity.getSupportFragmentManager()));
        manager.registerJsHandler("refresh", new RefreshHandler(manager, activity.getRefreshView()));
        // isStudent is read from the Intent once here, and the handler keeps that value.
        manager.registerJsHandler("openNewWebViewurl", new OpenHandler(activity, isX5, activity.isStudent()));
        // Gets the application context rather than the activity.
        manager.registerJsHandler("toast", new ToastHandler(activity.getApplicationContext()));
        manager.registerJsHandler("loading", new LoadingHandler(activity.getLoadingView()));
        manager.registerJsHandler("closePage", new CloseHandler(activity));
        manager.registerJsHandler("openNativePage", new OpenNativePageHandler(activity));
        manager.registerJsHandler("goLogin", new GoLoginHandler(activity));
        // The handlers that send something back to the page (setHead, dialog, refresh,
        // pageLifecycleCallBack, registerOnBackPressed) also receive the manager.
        manager.registerJsHandler("pageLifecycleCallBack", new RegisterLifecycleCallBackHandler(manager, activity));
        manager.registerJsHandler("back", new BackHandler(activity));
        manager.registerJsHandler("registerOnBackPressed", new RegisterOnBackPressedHandler(manager, activity));
    }
}
