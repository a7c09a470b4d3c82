/*
 * Mirrors four WebViewClient events. ScreenWebViewClient forwards each one after its own handling,
 * and returning true from shouldOverrideUrlLoading keeps the WebView from loading that URL.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a web screen's owner hears of the page's loading.
 */
public interface WebClientCallBack {
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);
}
