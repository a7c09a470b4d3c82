/*
 * Sets up the app once per process start, but only in the main process, found by matching this
 * process's pid against the running-process list. There it registers shared activity lifecycle
 * callbacks and gives the BI uploader the app's version code. It schedules job id 1 for
 * LogUploadService to run when any network is available, and registers a local receiver for logout
 * broadcasts. The receiver passes each broadcast's code and message to handleLogout, which
 * subclasses may override. Subclasses may also call initX5WebView to start the X5 web engine.
 */
package com.obbelix.ailearn.lib.ui.base

import android.app.ActivityManager
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.widget.Toast
import com.obbelix.ailearn.android.biupload.BiEventUploader
import com.obbelix.aixue.android.event.UserEventArguments
import com.obbelix.aixue.android.log.service.LogUploadService
import com.tencent.smtt.sdk.QbSdk

open class ObbelixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Each takeIf turns an empty list into null, so the chain ends in null rather than
        // indexing an empty list.
        val processName: String? = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?.takeIf { it.isNotEmpty() }
                ?.filter { it.pid == Process.myPid() }
                ?.takeIf { it.isNotEmpty() }
                ?.let { it[0].processName }
        // Only the main process, whose name equals the package name, registers the lifecycle
        // callbacks, the BI event values, the upload job and the logout receiver. If no running process matches this pid, processName
        // is null and nothing is registered.
        if (processName == packageName) {
            //! 程序初始化
            registerActivityLifecycleCallbacks(ActivityLifecycleManager.Companion.getInstance().activityLifecycleCallbacks)
            BiEventUploader.initAppInfoProvider(UserEventArguments().apply {
                // The version code is read from this app's own package info.
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            })
            //! 有网络时上传日志和BI事件
            (getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
                    JobInfo.Builder(1, ComponentName(this, LogUploadService::class.java))
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build())
            //! 注册退出登录事件
            LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("broadcast_action_logout"))
        }
    }

    /**
     * By default the message is shown as a short toast and the code is ignored.
     */
    protected open fun handleLogout(code: Int, message: String) {
        Toast.makeText(this@ObbelixApplication, message, Toast.LENGTH_SHORT).show()
    }

    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The -1 fallback applies only when the intent or its extras are null; a Bundle
            // lacking "code" returns 0.
            val code: Int = intent?.extras?.getInt("code") ?: -1
            val msg: String = intent?.extras?.getString("msg") ?: ""
            handleLogout(code, msg)
        }
    }

    /**
     * 初始化 腾讯x5内核
     */
    protected fun initX5WebView() {
        // Only logs when the engine finishes initialising; it is never registered by onCreate.
        val cb = X5InitCallback()
        QbSdk.initX5Environment(applicationContext, cb)
    }

    private class X5InitCallback internal constructor() : QbSdk.PreInitCallback {

        override fun onCoreInitFinished() {
        }

        override fun onViewInitFinished(isX5: Boolean) {
            // isX5 reports whether the X5 view engine is in use.
            Log.d("app", " onViewInitFinished is $isX5")
        }
    }
}
