/*
 * A dialog fragment that shows a centred loading animation with an optional message on a
 * transparent, fixed-size square window. onCreateView sets up the window, registers this fragment
 * as the dialog's show and cancel listener, and inflates the layout. The animation and the message
 * are applied only when the dialog is shown, so setContentMessage must be called before then.
 * Views looked up by id are cached until the view is destroyed.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.obbelix.ui.R

open class LoadingDialog : BaseDialogFragment(), DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    private lateinit var loadingImage: ImageView

    private lateinit var messageView: TextView

    private var contentMessage: String? = null // 提示信息

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 设置Dialog背景色，为透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置Dialog大小宽高
        val context = getContext()
        // Width and height use the same pixel size, and 400 is used when the fragment has no
        // context.
        val size = context?.getResources()?.getDimensionPixelSize(R.dimen.dp200) ?: 400
        val params = WindowManager.LayoutParams()
        // Copying the current attributes first means only the width, height and gravity change.
        params.copyFrom(dialog.window!!.attributes)
        params.width = size
        params.height = size
        params.gravity = Gravity.CENTER
        dialog.window!!.attributes = params

        dialog.setOnCancelListener(this)
        dialog.setOnShowListener(this)

        val contentView = inflater.inflate(R.layout.comm_view_progress_loading, container, false)

        // onShow and onCancel read these lateinit fields, so neither may run before onCreateView.
        loadingImage = contentView.findViewById<ImageView>(R.id.comm_progress_loading_img)!!
        messageView = contentView.findViewById<TextView>(R.id.comm_progress_loading_message)!!

        return contentView
    }

    /**
     * @param message 提示消息
     */
    fun setContentMessage(message: String?) {
        this.contentMessage = message
    }

    override fun onShow(dialog: DialogInterface?) {
        loadingImage.clearAnimation()
        loadingImage.setBackgroundResource(R.drawable.comm_loading_dialog_w_anim)
        // The cast only works if the drawable resource is an animation-list.
        val animationDrawable = loadingImage.background as AnimationDrawable
        animationDrawable.start()

        // A null or empty message hides the view and frees its space.
        if (!TextUtils.isEmpty(contentMessage)) {
            messageView.text = contentMessage
            messageView.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.GONE
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        loadingImage.clearAnimation()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A null lookup result is stored, but it reads back as null, so the next call searches
        // again.
        var view = viewCache!!.get(viewId)
        if (view == null) {
            // Returns null before the view exists, without caching anything.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops the cached references to the destroyed views.
        clearViewCache()
    }
}
