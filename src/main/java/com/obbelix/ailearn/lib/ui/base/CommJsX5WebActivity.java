/*
 * Builds the web screen on an X5 WebView. createWebView makes the view during
 * BaseWebActivity.onCreate, and this onCreate then wraps it and an X5 client in a bridge manager
 * and registers the default actions with isX5 true. The client shows the loading view when a page
 * starts, hides it when the page finishes, and reports load errors through onPageLoadError.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The web screen with the JS bridge on Tencent's X5 WebView, with the default handlers.
 */
public class CommJsX5WebActivity extends BaseWebActivity {
    private WebView webView;
    private JsBridgeManager jsBridgeManager;
    /**
     * Created when the fields are initialised, before onCreate, so it exists when the manager is
     * built.
     */
    private final JsBridgeX5WebViewClient webViewClient = new JsBridgeX5WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // getLoadingView is set in BaseWebActivity.onCreate, so these callbacks rely on that
            // having run.
            getLoadingView().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getLoadingView().hide(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onPageLoadError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView was assigned by createWebView inside super.onCreate, so it is not null here.
        jsBridgeManager = new JsBridgeManager(webView, webViewClient);
        CommJsWebActivity.registerDefaultJsHandler(jsBridgeManager, this, true);
    }

    @Override
    protected View createWebView() {
        webView = new WebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }

    @Override
    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public JsBridgeX5WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the BaseActivity2 lifecycle handlers run after the
        // WebView is already destroyed.
        webView.destroy();
        super.onDestroy();
    }
}
