/*
 * Builds the custom-scheme URL a page would navigate to, hands it to a screen's WebViewClient, and
 * reads back the callback or event script the app evaluated. Every call uses callback id cb1,
 * which ANSWER_NULL and the expected answers depend on.
 */
package com.obbelix.ailearn.lib.ui.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sends a page's bridge URL to a screen's WebViewClient, as the WebView does, and reads the JS the app runs. */
public final class WebBridge {
    private WebBridge() {
    }

    public static String url(String action, String json) {
        return "obbelix://xuebajun?action=" + action + (json == null ? "" : "&data=" + Uri.encode(json)) + "&cb=cb1";
    }

    /** The JS the app ran last after the page sent the call. */
    public static String send(WebViewClient client, WebView webView, String action, String json) {
        assertTrue(client.shouldOverrideUrlLoading(webView, url(action, json)));
        // The answer may be posted to the main looper, so the looper is drained before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    public static final String ANSWER_NULL = "javascript:JSBridgeCB(\"cb1\", 'null')";

    public static String event(String action, String json) {
        return "javascript:JSBridgeDispatch(\"" + action + "\", '" + json + "')";
    }
}
