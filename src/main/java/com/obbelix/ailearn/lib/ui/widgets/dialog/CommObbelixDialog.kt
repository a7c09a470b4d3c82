/*
 * A dialog fragment that shows an optional title, a message or a custom view, and up to two
 * buttons, all read from a nested Builder whose build() passes itself to a new instance.
 * onCreateView sets up the window and inflates the layout, onStart fills it from the builder's
 * fields, onResume sizes the window, and onShow runs a fade-and-drop spring animation. Both
 * buttons share one click listener that tells them apart by view tag. The builder is not saved
 * with the fragment, so a re-created instance closes itself in onCreate.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.nineoldandroids.view.ViewHelper

import com.obbelix.ui.R

/**
 * 自定义风格的通用对话框
 */
class CommObbelixDialog : BaseDialogFragment(), DialogInterface, DialogInterface.OnShowListener {
    /**
     * Starts as an empty Builder, which build() replaces. With these defaults the dialog shows
     * only a right button reading 确认.
     */
    private var mBuilder = Builder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system re-creates (rotation, restored process) has lost its builder: its
        // texts and listeners. It closes instead of showing a blank dialog.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Called once the window is shown, because onCreateView registers this fragment as the show
     * listener. The decor view is animated so the whole window, background included, moves and
     * fades.
     */
    override fun onShow(di: DialogInterface?) {
        popAnimation(dialog!!.window!!.decorView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //设置去除Header
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置点击外边是否关闭对话框
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background means only the inflated layout draws, with no default
        // dialog frame around it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnShowListener(this)
        // The view is inflated without attaching it, since the fragment adds the returned view
        // itself.
        return inflater.inflate(R.layout.comm_obbelix_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sizing runs on every resume, so the width is worked out again from the orientation
        // current at that moment.
        applyLayoutParams()
    }

    override fun onStart() {
        super.onStart()
        // Content is applied on every start, so a change to the shared builder made before a later
        // onStart shows up then.
        setContent()
    }

    fun show(manager: FragmentManager?) {
        show(manager, null)
    }

    private fun setContent() {
        // view is non-null from onStart on, because onCreateView always returns the inflated
        // layout.
        val view = Views(this.view!!)

        // The tags hold the DialogInterface button constants that mDialogButtonClickListener
        // switches on.
        view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).tag = DialogInterface.BUTTON_NEGATIVE
        view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).tag = DialogInterface.BUTTON_POSITIVE
        view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setOnClickListener(mDialogButtonClickListener)
        view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setOnClickListener(mDialogButtonClickListener)

        // 标题
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_top_ll).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.comm_obbelix_dialog_title).text = mBuilder.mTitle
        } else {
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_top_ll).visibility = View.GONE
        }

        // 设置内容
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.comm_obbelix_dialog_message).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).visibility = View.GONE
            view.findViewById<TextView>(R.id.comm_obbelix_dialog_message).text = mBuilder.mMessage
        } else if (null != mBuilder.mCenterCustomerView) {
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.comm_obbelix_dialog_message).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).visibility = View.VISIBLE
            // onStart runs again after the app returns from the background, so the view may
            // already sit in the container.
            (mBuilder.mCenterCustomerView!!.parent as? ViewGroup)?.removeView(mBuilder.mCenterCustomerView)
            view.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).addView(mBuilder.mCenterCustomerView)
        } else {
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.GONE
        }

        // 按钮
        if (!TextUtils.isEmpty(mBuilder.mLeftBtnTxt)) {
            view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).text = mBuilder.mLeftBtnTxt
            if (mBuilder.mIsLeftBtnPositive) {
                view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setTextColor(context!!.resources.getColor(R.color.button_text_normal_1))
                view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn)
            } else {
                view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setTextColor(context!!.resources.getColor(R.color.button_bg_normal_1))
                view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn4)
            }
            view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).isEnabled = mBuilder.mIsLeftBtnEnable
        } else {
            // The divider is hidden as soon as either button is missing, since it only separates
            // two buttons.
            view.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).visibility = View.GONE
            view.findViewById<View>(R.id.comm_obbelix_dialog_button_divider).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(mBuilder.mRightBtnTxt)) {
            view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).text = mBuilder.mRightBtnTxt
            if (mBuilder.mIsRightBtnPositive) {
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setTextColor(context!!.resources.getColor(R.color.button_text_normal_1))
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn)
            } else {
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setTextColor(context!!.resources.getColor(R.color.button_bg_normal_1))
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn4)
            }
            view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).isEnabled = mBuilder.mIsRightBtnEnable
        } else {
            view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.GONE
            view.findViewById<View>(R.id.comm_obbelix_dialog_button_divider).visibility = View.GONE
        }

        //显示底部按钮
        view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_bottom_ll).visibility = View.VISIBLE

        // The bottom row is first made visible so that a dialog started again reflects the current
        // flag. When it is not hidden and neither button has text, the right button, hidden by the
        // step above, is shown again reading 确认. Its click then goes to the right listener, or
        // dismisses the dialog when there is none.
        if (mBuilder.mHideBottons) {
            //隐藏底部按钮
            view.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_bottom_ll).visibility = View.GONE
        } else {
            //按钮，未设定按钮文字显示确认
            if (TextUtils.isEmpty(mBuilder.mLeftBtnTxt) && TextUtils.isEmpty(mBuilder.mRightBtnTxt)) {
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.VISIBLE
                view.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).text = "确认"
            }
        }

        // 消息框内容显示位置
        view.findViewById<TextView>(R.id.comm_obbelix_dialog_message).gravity = mBuilder.mMessageViewGravity

        // 对话框最小高度
        if (mBuilder.mDialogMinHeightDip > 0) {
            // The dip value becomes pixels by density: 200 dip at density 2.0 gives 400 px.
            // Without an activity, -1 is used.
            view.findViewById<LinearLayout>(R.id.comm_dialog_content).minimumHeight = activity?.let { (mBuilder.mDialogMinHeightDip * it.resources.displayMetrics.density).toInt() }
                    ?: -1
        }
    }

    /**
     * The cast relies on the tags set in setContent. When a listener is given, the dialog does not
     * dismiss by itself, so the listener must call dismiss on the DialogInterface it receives if
     * the dialog should close.
     */
    private val mDialogButtonClickListener = View.OnClickListener { v ->
        when (v.tag as Int) {
            DialogInterface.BUTTON_POSITIVE -> {
                if (mBuilder.mRightBtnOnClickListener != null) {
                    mBuilder.mRightBtnOnClickListener!!.onClick(this@CommObbelixDialog, DialogInterface.BUTTON_POSITIVE)
                } else {
                    dismiss()
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                if (mBuilder.mLeftBtnOnClickListener != null) {
                    mBuilder.mLeftBtnOnClickListener!!.onClick(this@CommObbelixDialog, DialogInterface.BUTTON_NEGATIVE)
                } else {
                    dismiss()
                }
            }
        }
    }

    /**
     * Mapping cancel to dismiss lets listeners close the dialog through either DialogInterface
     * call.
     */
    override fun cancel() {
        dismiss()
    }

    /**
     * Two springs run together from one SpringSystem. openSpring moves from 1 to 0 and the alpha
     * is 1 - value, so the window fades in from transparent. closeSpring moves from 0 to 1, mapped
     * to a vertical offset that drops the window in from above. Both listeners stop updating once
     * the fragment is detached or being removed, or its activity is finishing or destroyed, since
     * the spring can still tick after the dialog is gone.
     */
    private fun popAnimation(animatedView: View) {
        val springSystem = SpringSystem.create()
        // Bounciness 0 means the fade settles without overshoot. The speed of 8 is faster than the
        // drop spring's speed of 5.
        val openSpring = springSystem?.createSpring()?.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0.0, 8.0))
                ?.addListener(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        if (!isAdded || isRemoving) return
                        val hostActivity = activity ?: return
                        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
                        val value = spring!!.currentValue.toFloat()
                        ViewHelper.setAlpha(animatedView, 1 - value)
                    }
                })

        val closeSpring = springSystem?.createSpring()
                ?.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5.0, 5.0))
                ?.addListener(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        if (!isAdded || isRemoving) return
                        val hostActivity = activity ?: return
                        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
                        //不断地改变状态高度，来  达到最终的 状态高度
                        val value = spring!!.currentValue.toFloat()
                        // The value is mapped linearly from [0,1] to [-heightPixels/2, 0]. On a
                        // 1920 px tall screen it starts at -960 px and settles at 0, and
                        // bounciness 5 lets it overshoot slightly past 0 before resting.
                        val valueOffset = SpringUtil.mapValueFromRangeToRange(value.toDouble(), 0.0, 1.0, -context!!.resources.displayMetrics.heightPixels / 2.toDouble(), 0.0)
                        ViewHelper.setTranslationY(animatedView, valueOffset.toFloat())
                    }
                })

        // Each current value is set before its end value, so the spring starts at that point.
        // Setting the end value then sets the spring moving.
        closeSpring?.setCurrentValue(0.0)
        closeSpring?.setEndValue(1.0)
        openSpring?.setCurrentValue(1.0)
        openSpring?.setEndValue(0.0)
    }

    /**
     * 设置对话框尺寸
     */
    private fun applyLayoutParams() {
        // Copying the current attributes keeps every window setting except the width, height and
        // gravity changed below.
        val params = WindowManager.LayoutParams()
        val dialogWindow = dialog!!.window!!
        params.copyFrom(dialogWindow.attributes)
        val dialogWidth: Int
        // In landscape heightPixels is the short side, so the width stays tied to the narrow edge.
        // A 1920x1080 landscape screen gives 1080 * 0.9 = 972 px.
        if (context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏宽高颠倒
            dialogWidth = (context!!.resources.displayMetrics.heightPixels * 0.9).toInt()
        } else {
            dialogWidth = (context!!.resources.displayMetrics.widthPixels * 0.9).toInt()
        }
        params.width = dialogWidth
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        dialogWindow.attributes = params
    }

    /**
     * Holds the dialog's configuration. The fields can be read from outside, but only the
     * builder's setters change them. mIsLeftBtnPositive, mIsRightBtnPositive and the two enable
     * flags have no setter here, so they keep their initial values. mDialogMinHeightDip at -1
     * means no minimum height.
     */
    class Builder {
        var mTitle: String? = null
            private set
        var mMessage // dialog显示消息
                : String? = null
            private set
        var mLeftBtnTxt: String? = null
            private set
        var mRightBtnTxt: String? = null
            private set
        var mLeftBtnOnClickListener // 左侧按钮点击事件
                : DialogInterface.OnClickListener? = null
            private set
        var mRightBtnOnClickListener // 右侧按钮点击事件
                : DialogInterface.OnClickListener? = null
            private set
        var mCenterCustomerView // 自定义内容主体
                : View? = null
            private set
        var mIsLeftBtnPositive = false
            private set
        var mIsRightBtnPositive = true
            private set
        var mIsLeftBtnEnable = true
            private set
        var mIsRightBtnEnable = true
            private set
        var mHideBottons = false
            private set
        var mMessageViewGravity = Gravity.CENTER // 消息TextView显示内容的位置
            private set
        var mDialogMinHeightDip = -1 // 对话框最小高度
            private set

        fun setTitle(title: String): Builder {
            this.mTitle = title
            return this
        }

        /**
         * 设置dialog显示消息
         *
         * @return builder
         */
        fun setMessage(message: String): Builder {
            this.mMessage = message
            return this
        }

        /**
         * 设置左侧按钮
         *
         * @param leftBtnClickListener 默认关闭对话框
         * @return builder
         */
        fun setLeftButton(leftBtnTxt: String, leftBtnClickListener: DialogInterface.OnClickListener? = null): Builder {
            this.mLeftBtnTxt = leftBtnTxt
            this.mLeftBtnOnClickListener = leftBtnClickListener
            return this
        }

        /**
         * 设置右侧按钮
         *
         * @return builder
         */
        fun setRightButton(rightBtnTxt: String, rightBtnClickListener: DialogInterface.OnClickListener? = null): Builder {
            this.mRightBtnTxt = rightBtnTxt
            this.mRightBtnOnClickListener = rightBtnClickListener
            return this
        }

        /**
         * 设置中心自定义内容主体，Dialog将在其中添加此内容
         */
        fun setCenterCustomerView(customeView: View): Builder {
            this.mCenterCustomerView = customeView
            return this
        }

        /**
         * 隐藏底部按钮
         */
        fun hideButtons(hide: Boolean): Builder {
            this.mHideBottons = hide
            return this
        }

        /**
         * 设置消息TextView显示内容的位置
         */
        fun setMessageViewGravity(gravity: Int): Builder {
            this.mMessageViewGravity = gravity
            return this
        }

        /**
         * 设置对话框的最小高度
         *
         * @param dip 高度，单位：DIP
         */
        fun setDialogMinHeightDip(dip: Int): Builder {
            // Values of 0 or below leave the layout's own minimum height unchanged.
            this.mDialogMinHeightDip = dip
            return this
        }

        /**
         * The dialog keeps this builder instance itself, not a copy, so dialogs built from the
         * same builder share its state.
         */
        fun build(): CommObbelixDialog {
            val dialog = CommObbelixDialog()
            dialog.mBuilder = this
            return dialog
        }
    }

    /** The dialog's views, looked up by id: each one the layout holds. */
    private class Views(private val root: View) {
        /**
         * The !! turns a missing id into a NullPointerException right at the lookup, not at a
         * later use.
         */
        fun <T : View> findViewById(id: Int): T = root.findViewById<T>(id)!!
    }
}
