/*
 * Handles a JS bridge call by building a CommObbelixDialog from the call's JSON: "title",
 * "content" and a "buttons" array. It shows the dialog through the given fragment manager. Buttons
 * whose isCallBack is true send a "dialogEvent" request back to JS carrying the button's key.
 * Every button dismisses the dialog. The bridge's finish callback is answered at once with null,
 * so the result of a click reaches JS only through that separate event.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler

import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog
import org.json.JSONObject

/**
 * js窗口
 */
class DialogHandler(private val jsBridgeManager: JsBridgeManager,private val supportFragmentManager: FragmentManager) : ResponseHandler {
    override fun handler(jsBridgeParam: JsBridgeBean, finishCallBack: FinishJsCallBack?) {
        val jsonObject = jsBridgeParam.jsonObject
        // With no JSON, no dialog is shown but the finish callback still runs.
        if (jsonObject != null) {
            val title = jsonObject.optString("title")
            val content = jsonObject.optString("content")
            val buttons = jsonObject.optJSONArray("buttons")
            val builder = CommObbelixDialog.Builder().setMessage(content)
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title)
            }
            if (buttons != null && buttons.length() > 0) {
                val len = buttons.length()
                for (i in 0 until len) {
                    // Each array entry must be a JSON object, or the cast throws.
                    val button = buttons.get(i) as JSONObject
                    val key = button.optString("key")
                    val value = button.optString("value")
                    val isCallBack = button.optBoolean("isCallBack")
                    // A "cancel" key takes the left slot only when there are at least two buttons.
                    // For example, [cancel, ok] gives cancel on the left and ok on the right,
                    // while a lone cancel goes to the right slot.
                    if ("cancel" == key && len > 1) { // 左边取消
                        builder.setLeftButton(value, DialogInterface.OnClickListener { dialog, _ ->
                            if (isCallBack) {
                                val json = JSONObject()
                                json.put("type", key)
                                // The JS side receives {"type": key}, for example {"type":
                                // "cancel"}.
                                jsBridgeManager.requestJs("dialogEvent", json)
                                dialog.dismiss()
                            } else {
                                dialog.dismiss()
                            }
                        })
                    } else { // 右边确定
                        // Every button that is not placed on the left goes through setRightButton,
                        // called in array order.
                        builder.setRightButton(value, DialogInterface.OnClickListener { dialog, _ ->
                            if (isCallBack) {
                                val json = JSONObject()
                                json.put("type", key)
                                jsBridgeManager.requestJs("dialogEvent", json)
                                dialog.dismiss()
                            } else {
                                dialog.dismiss()
                            }
                        })

                    }
                }
            } else {
                // With no buttons, one left button labelled 确认 is added with no listener.
                builder.setLeftButton("确认")
            }
            builder.build().show(supportFragmentManager)
        }
        finishCallBack?.callBackJs(null)
    }
}
