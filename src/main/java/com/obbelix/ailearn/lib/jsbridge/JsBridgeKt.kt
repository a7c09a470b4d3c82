@file:JvmName("JsBridgeKt")

package com.obbelix.ailearn.lib.jsbridge

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder

fun jsBridgeDispatchJs(webView: WebView, actionName: String, paramJson: JSONObject?) {
    val js = getDispatchJsStr(actionName, paramJson)
    // On KITKAT and later the script runs through evaluateJavascript with no result callback.
    // Older versions load the javascript: URL instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(js, null)
    } else {
        webView.loadUrl(js)
    }
}

fun jsBridgeDispatchJsX5(webView: com.tencent.smtt.sdk.WebView, actionName: String, paramJson: JSONObject?) {
    val js = getDispatchJsStr(actionName, paramJson)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(js, null)
    } else {
        webView.loadUrl(js)
    }
}

fun jsBridgeCallBack(webView: WebView, callBackActionName: String, paramJson: JSONObject?) {
    val js = getCallBackJsStr(callBackActionName, paramJson)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(js, null)
    } else {
        webView.loadUrl(js)
    }
}

fun jsBridgeCallBackX5(webView: com.tencent.smtt.sdk.WebView, callBackActionName: String, paramJson: JSONObject?) {
    val js = getCallBackJsStr(callBackActionName, paramJson)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(js, null)
    } else {
        webView.loadUrl(js)
    }
}

private fun getDispatchJsStr(actionName: String, paramJson: JSONObject?): String {
    // A null paramJson becomes the text null, so the page receives the quoted string 'null', not a
    // JavaScript null.
    val paramJsonStr = paramJson?.toString() ?: "null"
    return "javascript:JSBridgeDispatch(${JSONObject.quote(actionName)}, '${dealJsStr(paramJsonStr)}')"
}

private fun getCallBackJsStr(callBackActionName: String, paramJson: JSONObject?): String {
    val paramJsonStr = paramJson?.toString() ?: "null"
    return "javascript:JSBridgeCB(${JSONObject.quote(callBackActionName)}, '${dealJsStr(paramJsonStr)}')"
}

internal fun jsBridgeIsJsBridgeUrl(jsUrl: String): Boolean {
    val uri = Uri.parse(jsUrl)
    return "obbelix" == uri.scheme && "xuebajun" == uri.host
}

internal fun jsBridgeParseUrlScheme(jsUrl: String): JsBridgeBean? {
    val urlMark = "obbelix://xuebajun?"
    var paramStr = ""
    if (jsUrl.startsWith(urlMark) && jsUrl.length > urlMark.length) {
        paramStr = jsUrl.substring(urlMark.length, jsUrl.length)
    }
    if (!TextUtils.isEmpty(paramStr)) {
        val params = paramStr.split("&")
        var action = ""
        var data: String? = null
        var cb: String? = null
        params.forEach {
            // A pair without exactly two parts is skipped, so a raw = inside a value drops that
            // key. A repeated key overwrites the earlier value.
            val pair = it.split("=")
            if (pair.size == 2) {
                val k = pair[0].trim()
                val v = pair[1].trim()
                if ("action" == k) {
                    action = v
                } else if ("data" == k) {
                    data =
                        try { URLDecoder.decode(v, "UTF-8") } catch (e: IllegalArgumentException) { return null }
                } else if ("cb" == k) {
                    cb = v
                }
            }
        }
        // Data with a bad %-escape (above) or that is not JSON yields null, so the call is dropped.
        val paramJson = if (TextUtils.isEmpty(data)) null else try { JSONObject(data) } catch (e: JSONException) { return null }
        // If no action key appears, action stays an empty string.
        return JsBridgeBean(action, paramJson, cb)
    }
    return null
}

// 解决js特殊字符问题
private fun dealJsStr(s: String): String {
    // Backslashes are doubled first, so the backslashes added next before single quotes are not
    // doubled again. For example, {"a":"it's"} becomes {"a":"it\'s"}.
    return s.replace("\\", "\\\\")
        .replace("([^\\\\]?)'".toRegex(), "$1\\\\'")
}
