/*
 * Gives BaseWebActivity a system WebView whose client is a ScreenWebViewClient built over this
 * activity. Through that client, the activity's loading view and WebClientCallBack follow the
 * page's loading.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.view.View;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeWebViewClient;

/**
 * The plain web viewer on the system WebView (extras web_url, web_title, web_hide_title, and those of
 * BaseWebActivity.Companion.createIntent).
 */
public class CommWebActivity extends BaseWebActivity implements ScreenWebViewClient.Screen {
    private WebView webView;
    /**
     * ScreenWebViewClient only stores the screen when it is built; it calls the screen's getters
     * on page events, after onCreate has found the loading view.
     */
    private final JsBridgeWebViewClient webViewClient = new ScreenWebViewClient(this);

    @Override
    protected View createWebView() {
        webView = new WebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        return webView;
    }

    @Override
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public JsBridgeWebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the lifecycle handlers run after the WebView is
        // already gone.
        webView.destroy();
        super.onDestroy();
    }
}
