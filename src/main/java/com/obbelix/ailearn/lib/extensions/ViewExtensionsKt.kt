package com.obbelix.ailearn.lib.extensions

import android.view.View
import com.obbelix.ui.R

fun <T : View> T.click(clickAction: (T) -> Unit) {
    setOnClickListener {
        // Views without an id are never throttled.
        if (this@click.id == View.NO_ID) {
            clickAction(it as T)
            return@setOnClickListener
        }
        if (clickEnable()) {
            clickAction(it as T)
        }
    }
}

// Throttles clicks: allowed only if at least 1000 ms passed since the last accepted click
fun <T : View> T.clickEnable(): Boolean {
    val millis = System.currentTimeMillis()
    val timeCatch = getTag(R.id.tag_key_click_time) as Long? ?: 0L
    val clickEnable = millis - timeCatch >= 1000
    if (clickEnable) {
        setTag(R.id.tag_key_click_time, millis)
    }
    return clickEnable
}
