/*
 * Finds a view by id in the fragment's root view, which gives null before the view exists or after
 * it has been removed.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the library's fragments, with the view lookups its subclasses cache.
 */
public class BaseFragment extends Fragment {

    public View findCachedView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void clearViewCache() {
    }

    /**
     * Delegates to findCachedView, so each call searches the root view again.
     */
    public View _$_findCachedViewById(int id) {
        return findCachedView(id);
    }

    public void _$_clearFindViewByIdCache() {
    }
}
