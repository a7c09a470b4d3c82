/*
 * Shows the user center screen: the login state, name and avatar, and rows that open web pages,
 * the download screen or dialogs, with an event reported on most clicks. Account state lives in
 * TysxAccountManager. setUserInfoView reads that state and shows or hides views. requestUserInfo
 * fetches fresh info from the server, stores it and then calls setUserInfoView. The view is
 * redrawn after the view is created, when the fragment is unhidden, after a login-success or
 * logout local broadcast, and after LoginActivity returns. The receiver is registered from attach
 * to detach, and pending user info requests are disposed in onDestroyView.
 */
package com.obbelix.tysx.mistakenote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.obbelix.ailearn.lib.ui.base.BaseFragment
import com.obbelix.ailearn.lib.ui.extensions.FragmentLoadingKt.cancelLoadingDialog
import com.obbelix.ailearn.lib.ui.extensions.FragmentLoadingKt.showLoadingDialog
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog
import com.obbelix.aixue.android.lib.networking.ApiClient
import com.obbelix.aixue.android.lib.networking.model.BaseResponse
import com.obbelix.tysx.mistake_note.R
import com.obbelix.tysx.mistakenote.EventReporter.INSTANCE as EventReporter
import com.obbelix.tysx.mistakenote.TysxAccountManager.INSTANCE as TysxAccountManager
import com.obbelix.tysx.mistakenote.model.UserInfo
import com.obbelix.tysx.mistakenote.net.NetWorkApi
import com.obbelix.tysx.mistakenote.net.WebHybrid
import com.obbelix.tysx.mistakenote.util.ErrorConsumer
import com.obbelix.tysx.mistakenote.util.SuccessConsumer
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt.isSuccess
import com.obbelix.tysx.mistakenote.widget.UserInstructionsDialog
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserCenterFragment : BaseFragment() {

    /**
     * Implemented by a host activity that can switch to the exercise screen; the exercise row only
     * calls it when the host implements it.
     */
    interface ActivityCallBack {
        fun gotoExercise()
    }

    companion object {
        /**
         * Identifies the LoginActivity launch, so onActivityResult can tell that result apart from
         * others.
         */
        private const val REQUEST_CODE_LOGIN = 1000
    }

    /**
     * Set in onCreateView; every view getter below reads it, so none may run before inflation.
     */
    internal lateinit var rootView: View
    // User info requests still running; disposed with the view, so no answer reaches a destroyed view.
    private val userInfoRequests = CompositeDisposable()
    /**
     * Each getter runs findViewById on every access instead of caching the view, and the !! throws
     * if the layout lacks that id.
     */
    private val tv_login get() = rootView.findViewById<View>(R.id.tv_login)!!
    private val tv_name get() = rootView.findViewById<TextView>(R.id.tv_name)!!
    private val iv_head get() = rootView.findViewById<ImageView>(R.id.iv_head)!!
    private val tv_my_mistake_note get() = rootView.findViewById<View>(R.id.tv_my_mistake_note)!!
    private val tv_my_exercise get() = rootView.findViewById<View>(R.id.tv_my_exercise)!!
    private val ll_textbook get() = rootView.findViewById<View>(R.id.ll_textbook)!!
    private val tv_my_download get() = rootView.findViewById<View>(R.id.tv_my_download)!!
    private val ll_study_analysis get() = rootView.findViewById<View>(R.id.ll_study_analysis)!!
    private val ll_call get() = rootView.findViewById<View>(R.id.ll_call)!!
    private val ll_notice get() = rootView.findViewById<View>(R.id.ll_notice)!!
    private val ll_about get() = rootView.findViewById<View>(R.id.ll_about)!!
    private val ll_member get() = rootView.findViewById<View>(R.id.ll_member)!!
    private val ll_admin get() = rootView.findViewById<View>(R.id.ll_admin)!!
    private val ll_admin_line get() = rootView.findViewById<View>(R.id.ll_admin_line)!!
    private val ll_logout get() = rootView.findViewById<View>(R.id.ll_logout)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent and attachToRoot false, the root's layout_ attributes from the XML
        // are not applied.
        rootView = inflater.inflate(R.layout.fragment_usercenter, null, false)
        ll_logout.setOnClickListener {
            LogoutConfirmDialog().show(fragmentManager!!.beginTransaction(), null)
        }
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws the cached account state at once, before requestUserInfo at the end brings server
        // data.
        setUserInfoView()
        tv_my_mistake_note.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.my_wrong_question.click")
            // The page opens only when loginGuaranteeForUi returns true; the same guard is used
            // for the exercise, textbook, download and analysis rows.
            if (TysxAccountManager.loginGuaranteeForUi(this)) {
                WebHybrid.instance.startMyMistakeNotePage(activity!!)
            }
        }
        tv_my_exercise.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.my_exercise.click")
            // If the host activity does not implement ActivityCallBack, the click only reports the
            // event.
            if (TysxAccountManager.loginGuaranteeForUi(this) && activity is ActivityCallBack) {
                (activity as ActivityCallBack).gotoExercise()
            }
        }

        ll_textbook.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.add2_book.click")
            if (TysxAccountManager.loginGuaranteeForUi(this)) {
                WebHybrid.instance.startTextBookPage(activity!!)
            }
        }
        tv_my_download.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.my_download.click")

            if (TysxAccountManager.loginGuaranteeForUi(this)) {
                // DownloadActivity starts only in onGranted; a denial shows a toast instead.
                AndPermission.with(activity!!.applicationContext)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                    .onDenied {
                        // The denial callback can arrive after the fragment has left its activity,
                        // so the toast is skipped when activity is null.
                        if (activity != null) {
                            var toast = Toast.makeText(activity, "没有存储权限无法进入下载", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                    .onGranted {
                        startActivity(Intent(activity, DownloadActivity::class.java))
                    }
                    .start()
            }
        }
        ll_study_analysis.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.learning_analysis.click")

            if (TysxAccountManager.loginGuaranteeForUi(this))
                WebHybrid.instance.startReportSelect(activity!!)
        }
        ll_call.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.customer_service_center.click")

            // The service center, about, member and admin rows open without any login check.
            WebHybrid.instance.startServiceCenter(activity!!)
        }
        ll_notice.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.user_instructions.click")
            var dialog = UserInstructionsDialog()
            dialog.show(fragmentManager, "")
        }
        ll_about.setOnClickListener {
            WebHybrid.instance.startAboutPage(activity!!)
        }
        ll_member.setOnClickListener {
            WebHybrid.instance.startMemberPage(activity!!)
        }

        ll_admin.setOnClickListener {
            EventReporter.doEvent("app.mistakenote.service.management_center.click")
            WebHybrid.instance.startAdminPage(activity!!)
        }


        ll_logout.setOnClickListener {

            EventReporter.doEvent("app.mistakenote.service.exit.click")

            // When no one is logged in, the click only reports the event and shows no dialog.
            if (TysxAccountManager.isLogined()) {
                CommObbelixDialog.Builder()
                    .setMessage("确定退出当前账号吗？")
                    .setLeftButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                        showLoadingDialog(this@UserCenterFragment, "正在登录...")

                        // The same lambda serves as both the success and the error consumer, so it
                        // must handle a missing bean.
                        val callback = { bean: BaseResponse?, throwable: Throwable? ->
                            if (isSuccess(bean)) {
                                // The local session is cleared only when the server confirms the
                                // logout; on failure the user stays logged in and the reason is
                                // shown.
                                TysxAccountManager.logOut()
                                if (activity != null) {
                                    Toast.makeText(activity, "退出登录成功", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                if (activity != null) {
                                    Toast.makeText(activity, "退出登录失败，" + bean?.msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                            cancelLoadingDialog(this@UserCenterFragment)
                            dialogInterface.dismiss()
                        }
                        ApiClient.create(NetWorkApi::class.java).logout()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SuccessConsumer(callback), ErrorConsumer(callback))

                    }).setRightButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }).build().show(fragmentManager)
            }
        }

        tv_login.setOnClickListener {
            var intent = Intent(activity, LoginActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_LOGIN)
        }

        // Refreshes the account from the server each time the view is created; it returns early
        // when logged out.
        requestUserInfo()

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // One receiver listens for both login success and logout.
        var filter = IntentFilter("broadcast_action_login_success")
        filter.addAction("broadcast_action_login_out")
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiver, filter)
    }

    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
    }
    /**
     * Property initializers run at construction whatever their place in the class, so receiver
     * already exists when onAttach registers it.
     */
    private val receiver = object : BroadcastReceiver() {

        // Both actions redraw the same way, because setUserInfoView itself picks the logged-in or
        // logged-out layout.
        override fun onReceive(context: Context, intent: Intent?) {
            if ("broadcast_action_login_success" == intent?.action) {
                setUserInfoView()

            } else if ("broadcast_action_login_out" == intent?.action) {
                //退出
                setUserInfoView()
            }

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again after being hidden, for example on a tab switch, the
        // server is asked again so the data is current.
        if (hidden == false) {
            requestUserInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Redraws from local state whatever the resultCode, since a cancelled login simply leaves
        // the logged-out layout.
        if (requestCode == REQUEST_CODE_LOGIN) {
            setUserInfoView()
        }
    }

    private fun setUserInfoView() {
        // The admin rows are hidden on every call and shown again only for admins. A later redraw
        // for a non-admin or logged-out user therefore never keeps them visible.
        ll_admin.visibility = View.GONE
        ll_admin_line.visibility = View.GONE
        if (TysxAccountManager.isLogined()) {
            var userInfo = TysxAccountManager.getUserInfo()
            var name = "未设置名字"
            // nickName wins over mobilePhone, and the default text is used only when both are
            // null. For example, a null nickName with a non-null mobilePhone shows the phone.
            if (userInfo?.nickName != null) {
                name = userInfo.nickName
            } else if (userInfo?.mobilePhone != null) {
                name = userInfo.mobilePhone
            }
            tv_name.setText(name)
            tv_login.visibility = View.GONE
            tv_name.visibility = View.VISIBLE

            // A null or blank URL uses the bundled default head without a network load.
            if (userInfo?.headerImageUrl == null || userInfo.headerImageUrl.isNullOrBlank()) {
                iv_head.setImageResource(R.mipmap.default_head)
            } else {
                // The default head is both the placeholder during loading and the image on a load
                // error.
                val options = RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.default_head).error(R.mipmap.default_head)
                // DiskCacheStrategy.ALL keeps both the original download and the transformed
                // result on disk, so later redraws reuse the cropped avatar.
                val cachedOptions = options.diskCacheStrategy(DiskCacheStrategy.ALL)

                Glide.with(activity!!)
                    .load(userInfo.headerImageUrl)
                    .apply(cachedOptions)
                    .into(iv_head)
            }
            ll_logout.visibility = View.VISIBLE
            // Only the exact value 1 counts as admin; any other value keeps the admin rows hidden.
            if (userInfo?.is_admin == 1) {
                ll_admin.visibility = View.VISIBLE
                ll_admin_line.visibility = View.VISIBLE
            }
        } else {
            // The logged-out layout shows the login entry, resets the avatar and hides logout; the
            // admin rows were already hidden above.
            tv_login.visibility = View.VISIBLE
            tv_name.visibility = View.GONE
            iv_head.setImageResource(R.mipmap.default_head)
            ll_logout.visibility = View.GONE
        }
    }

    private fun requestUserInfo() {
        if (!TysxAccountManager.isLogined()) {
            return
        }

        // The callback acts only when isSuccess holds and a response is present. In every other
        // call it does nothing, so the cached info and the screen stay as they were.
        val callback = { userResponse: UserInfo?, throwable: Throwable? ->
            if (isSuccess(userResponse) && userResponse != null) {
                TysxAccountManager.setUserInfo(userResponse)
                setUserInfoView()
            }
        }
        // The subscription is added to userInfoRequests so onDestroyView can dispose of it.
        userInfoRequests.add(ApiClient.create(NetWorkApi::class.java).getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessConsumer(callback), ErrorConsumer(callback)))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every pending request but leaves the CompositeDisposable usable, so a
        // recreated view can add new requests. dispose would make it refuse them.
        userInfoRequests.clear()
    }

}
