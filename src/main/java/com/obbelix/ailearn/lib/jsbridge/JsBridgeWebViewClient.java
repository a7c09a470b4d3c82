/*
 * Lets the manager claim a URL first; only URLs it declines fall through to the default
 * WebViewClient handling.
 */
package com.obbelix.ailearn.lib.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The system WebView's client: hands every bridge URL to the WebView's JsBridgeManager.
 */
public class JsBridgeWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the manager returns true the super call is skipped and true tells the WebView not
        // to load the URL.
        return JsBridgeManager.Companion.jsBridgeHandlerUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
