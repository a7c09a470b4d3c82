/*
 * RecyclerView that, on construction, installs a SuperSLiM LayoutManager and a GridItemDecoration
 * with 30-pixel spacing, and accepts only HeaderAdapter adapters. It keeps a column count and
 * pushes it to the adapter both when an adapter is set and when the count changes.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HeaderGridView extends RecyclerView {
    private int numColumns = 3;
    private ItemDecoration itemDecoration;

    public HeaderGridView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HeaderGridView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * init default LayoutManager
     */
    private void initLayout() {
        setLayoutManager(new com.tonicartos.superslim.LayoutManager(getContext()));
        itemDecoration = new GridItemDecoration(30, 30);
        addItemDecoration(itemDecoration);
    }

    public void setNumColumns(int numColumns) {
        // Only a changed count is applied; it is forwarded to an attached HeaderAdapter, and a
        // relayout is requested.
        if (numColumns != this.numColumns) {
            this.numColumns = numColumns;
            if (getAdapter() != null && HeaderAdapter.class.isInstance(getAdapter())) {
                ((HeaderAdapter) getAdapter()).setNumColumns(numColumns);
            }
            this.requestLayout();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Throws if the adapter already set is not a HeaderAdapter. The new one must be a
        // HeaderAdapter, or null to detach, since it is cast and given the column count before
        // being attached.
        if (getAdapter() != null && !HeaderAdapter.class.isInstance(getAdapter())) {
            throw new RuntimeException("BaseHeaderAdapter only");
        }
        if (adapter != null) {
            ((HeaderAdapter) adapter).setNumColumns(numColumns);
        }
        super.setAdapter(adapter);
    }

    /**
     * The itemDecoration field always holds the decoration made in initLayout, so each call
     * removes that default, even the call from initLayout itself before it is added. Decorations
     * added by callers are not removed by later calls.
     */
    @Override
    public void addItemDecoration(ItemDecoration decor) {
        // remove old ItemDecoration
        removeItemDecoration(itemDecoration);
        super.addItemDecoration(decor);
    }

    public interface OnChildClickListener {

    }

    private HeaderGridView.OnChildClickListener childClickListener;

    public void setOnChildClickListener(HeaderGridView.OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public HeaderGridView.OnChildClickListener getOnChildClickListener() {
        return childClickListener;
    }
}
