/*
 * Abstract RecyclerView adapter that stores a column count, 3 by default, which HeaderGridView
 * passes in through setNumColumns.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

public abstract class HeaderAdapter extends RecyclerView.Adapter {
    private int numColumns = 3;
    private int lastHeaderPosition = -1;

    private final SparseIntArray headerSpans = new SparseIntArray();

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }
}
