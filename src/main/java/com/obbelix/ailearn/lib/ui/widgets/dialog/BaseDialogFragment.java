package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the library's dialogs: a DialogFragment with the view lookups its subclasses cache.
 */
public class BaseDialogFragment extends DialogFragment {

    public void clearViewCache() {
    }

    public View findCachedView(int viewId) {
        View root = getView();
        return root == null ? null : root.findViewById(viewId);
    }
}
