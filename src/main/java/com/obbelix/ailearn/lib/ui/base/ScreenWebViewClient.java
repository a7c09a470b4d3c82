/*
 * Sits between a WebView and a Screen, which supplies the loading view and an optional
 * WebClientCallBack, and chains client events in a fixed order. URL loading first tries the bridge
 * through the parent class and asks the callback only about URLs the bridge declined. On start and
 * finish, the loading view is shown or hidden before the callback hears the event. Errors reach
 * only the callback.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeWebViewClient;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;

/**
 * A web screen's client: bridge URLs first, then the screen's WebClientCallBack; the loading view shows
 * while a page loads.
 */
class ScreenWebViewClient extends JsBridgeWebViewClient {
    /**
     * Implemented by CommWebActivity and CommWebFragment; both getters are called on every event,
     * so a callback set later takes effect at the next event.
     */
    interface Screen {
        WebClientCallBack getWebClientCallBack();

        CommBeatLoadingView getLoadingView();
    }

    private final Screen screen;

    ScreenWebViewClient(Screen screen) {
        this.screen = screen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        WebClientCallBack callBack = screen.getWebClientCallBack();
        // With no callback, false lets the WebView load the URL itself.
        return callBack != null && callBack.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // getLoadingView must not be null by the time a page starts; both screens set it before
        // their first load.
        screen.getLoadingView().show();
        WebClientCallBack callBack = screen.getWebClientCallBack();
        if (callBack != null) {
            callBack.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        screen.getLoadingView().hide(true);
        WebClientCallBack callBack = screen.getWebClientCallBack();
        if (callBack != null) {
            callBack.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebClientCallBack callBack = screen.getWebClientCallBack();
        if (callBack != null) {
            callBack.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
