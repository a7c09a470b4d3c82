/*
 * Logs one info line naming the resumed activity's class; a null activity logs as "onResume null".
 */
package com.obbelix.ailearn.lib.ui.base.resume

import android.app.Activity
import com.obbelix.ailearn.android.log.AppLog

/** Told of every resumed activity by ActivityLifecycleManager; logs which page came to the front. */
class ResumeTracker {
    companion object {
        fun onResume(activity: Activity?) {
            AppLog.info("onResume " + activity?.javaClass?.name)
        }
    }
}
