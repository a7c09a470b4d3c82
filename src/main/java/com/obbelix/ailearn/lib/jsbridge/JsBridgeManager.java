/*
 * Connects a page's JavaScript to native handlers in either a platform WebView or an X5 WebView. A
 * constructor stores the view, tags it with this manager, installs the bridge client and enables
 * JavaScript; native code then registers handlers by action name. When the page loads a bridge
 * URL, Companion.jsBridgeHandlerUrlLoading parses it, finds the manager through the view's tag and
 * calls responseJs. responseJs looks up the handler and, if the request named a callback, gives it
 * a FinishJsCallBack that sends a JSON result back to the same view. requestJs goes the other way,
 * sending an action and JSON parameters to the page.
 */
package com.obbelix.ailearn.lib.jsbridge;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.obbelix.ui.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS-Bridge管理工具类
 *
 */
public final class JsBridgeManager {

    /**
     * Single shared instance, so the URL interception entry point can be called without holding a
     * manager.
     */
    public static final Companion Companion = new Companion();

    /**
     * Handlers keyed by action name; registering an existing name replaces its handler, and
     * insertion order is kept.
     */
    private final Map<String, ResponseHandler> mNativeHandlersMap = new LinkedHashMap<>();

    /**
     * Only one of the two view fields is set, depending on the constructor used; isX5 picks the
     * path by which one is non-null.
     */
    private WebView mWebView;
    private com.tencent.smtt.sdk.WebView mX5WebView;

    public JsBridgeManager(WebView webView, JsBridgeWebViewClient jsBridgeWebViewClient) {
        mWebView = webView;
        if (mWebView != null) {
            // The tag is how jsBridgeHandlerUrlLoading finds this manager from the view that
            // raised the URL; without it, bridge URLs are intercepted but never dispatched.
            mWebView.setTag(R.id.tag_key_webview_client, this);
        }
        webView.setWebViewClient(jsBridgeWebViewClient);

        WebSettings webSettings = webView.getSettings();
        // Bridge requests and callbacks run as page script, so script must be enabled.
        webSettings.setJavaScriptEnabled(true);
    }

    public JsBridgeManager(com.tencent.smtt.sdk.WebView x5WebView, JsBridgeX5WebViewClient jsBridgeX5WebViewClient) {
        mX5WebView = x5WebView;
        if (mX5WebView != null) {
            // Same tag key as the platform view, so one interception routine serves both kinds of
            // view.
            mX5WebView.setTag(R.id.tag_key_webview_client, this);
        }
        x5WebView.setWebViewClient(jsBridgeX5WebViewClient);

        com.tencent.smtt.sdk.WebSettings webSettings = x5WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    public JsBridgeManager(WebView webView) {
        // Uses a default bridge client when the caller has no custom one.
        this(webView, new JsBridgeWebViewClient());
    }

    public JsBridgeManager(com.tencent.smtt.sdk.WebView x5WebView) {
        this(x5WebView, new JsBridgeX5WebViewClient());
    }

    /**
     * Ignored when this manager wraps an X5 view; setWebViewClientX5 covers that case.
     */
    public void setWebViewClient(JsBridgeWebViewClient webViewClient) {
        if (mWebView != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    public void setWebViewClientX5(JsBridgeX5WebViewClient x5WebViewClient) {
        if (mX5WebView != null) {
            mX5WebView.setWebViewClient(x5WebViewClient);
        }
    }

    /**
     * 注册JS方法
     *
     * @param actionName 方法名
     * @param handler    方法处理器
     */
    public void registerJsHandler(String actionName, ResponseHandler handler) {
        // Null or empty names are dropped silently, since responseJs never looks them up.
        if (!TextUtils.isEmpty(actionName)) {
            mNativeHandlersMap.put(actionName, handler);
        }
    }

    private boolean isX5() {
        if (mX5WebView != null) {
            return true;
        }
        return false;
    }

    /**
     * 请求JS
     *
     * @param action    请求动作
     * @param jsonParam 请求参数
     */
    public void requestJs(String action, JSONObject jsonParam) {
        // Does nothing if the manager holds no view of the matching kind.
        if (isX5()) {
            if (mX5WebView != null) {
                JsBridgeKt.jsBridgeDispatchJsX5(mX5WebView, action, jsonParam);
            }
        } else {
            if (mWebView != null) {
                JsBridgeKt.jsBridgeDispatchJs(mWebView, action, jsonParam);
            }
        }
    }

    /**
     * 执行JS请求native
     *
     * @param jsBridgeParam :参数
     */
    public void responseJs(final JsBridgeBean jsBridgeParam) {
        // A request with no action, or with no registered handler, is ignored and the page gets no
        // reply.
        if (!TextUtils.isEmpty(jsBridgeParam.getAction())) {
            ResponseHandler responseHandler = mNativeHandlersMap.get(jsBridgeParam.getAction());
            if (responseHandler != null) {
                FinishJsCallBack finishJsCallBack = null;
                // Without a callback name the handler receives null and cannot reply; with one,
                // say "cb1", the handler's callBackJs(json) sends json to "cb1" on this manager's
                // view.
                if (!TextUtils.isEmpty(jsBridgeParam.getCallback())) {
                    finishJsCallBack = new FinishJsCallBack() {
                        @Override
                        public void callBackJs(JSONObject jsonData) {
                            // The view is chosen when the reply is sent, from the fields of the
                            // manager that built this callback.
                            if (isX5()) {
                                if (mX5WebView != null) {
                                    JsBridgeKt.jsBridgeCallBackX5(mX5WebView, jsBridgeParam.getCallback(), jsonData);
                                }
                            } else {
                                if (mWebView != null) {
                                    JsBridgeKt.jsBridgeCallBack(mWebView, jsBridgeParam.getCallback(), jsonData);
                                }
                            }
                        }
                    };
                }
                responseHandler.handler(jsBridgeParam, finishJsCallBack);
            }
        }
    }

    /**
     * Holds the entry point that takes a view and a URL and needs no manager reference from the
     * caller.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Js-Bridge处理拦截
         *
         * @param view    webView
         * @param url     :url
         */
        public boolean jsBridgeHandlerUrlLoading(View view, String url) {
            boolean isIntercept = false;
            // Returns true for every bridge URL, even if parsing yields null or the view carries
            // no manager, so such URLs are never loaded as pages; all other URLs return false.
            if (!TextUtils.isEmpty(url) && JsBridgeKt.jsBridgeIsJsBridgeUrl(url)) {
                JsBridgeBean jsBridgeBean = JsBridgeKt.jsBridgeParseUrlScheme(url);
                if (jsBridgeBean != null) {
                    JsBridgeManager jsBridgeManager = null;
                    Object object = null;
                    if (view != null) {
                        object = view.getTag(R.id.tag_key_webview_client);
                    }
                    // A view that is untagged or tagged with anything else leaves the request
                    // unhandled.
                    if (object != null && object instanceof JsBridgeManager) {
                        jsBridgeManager = (JsBridgeManager) object;
                    }

                    if (jsBridgeManager != null) {
                        jsBridgeManager.responseJs(jsBridgeBean);
                    }
                }
                isIntercept = true;
            }
            return isIntercept;
        }

    }
}
