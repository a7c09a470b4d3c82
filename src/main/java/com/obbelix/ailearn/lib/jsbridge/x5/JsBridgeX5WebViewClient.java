/*
 * Tencent X5 counterpart of JsBridgeWebViewClient: the bridge manager sees each URL before X5's
 * default handling does.
 */
package com.obbelix.ailearn.lib.jsbridge.x5;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 WebView's client: hands every bridge URL to the WebView's JsBridgeManager.
 */
public class JsBridgeX5WebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The manager's true short-circuits the call, so X5 does not load a URL that the bridge
        // has handled.
        return JsBridgeManager.Companion.jsBridgeHandlerUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
