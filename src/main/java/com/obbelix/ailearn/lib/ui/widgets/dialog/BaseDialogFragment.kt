/*
 * Gives dialogs view-lookup hooks that subclasses can override.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog

import android.support.v4.app.DialogFragment
import android.view.View

/**
 * Base of the library's dialogs: a DialogFragment whose views can be looked up by id.
 */
open class BaseDialogFragment : DialogFragment() {

    /**
     * Searches the fragment's view on each call, so it gives null before the view exists or after
     * it is destroyed.
     */
    open fun findCachedView(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {
    }
}
