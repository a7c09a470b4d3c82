/*
 * A vertical LinearLayout that holds spacing and size settings, together with two shared
 * layout-param objects: one for rows, with verticalSpacing as the top margin, and one for items,
 * with horizontalSpacing as the left margin. The spacing setters update these objects in place.
 * removeAllViews also clears the column bookkeeping, so adding can start again from column 0.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CommStaggeredGridView extends LinearLayout {

    private List<LinearLayout> columns = new ArrayList<LinearLayout>();

    /**
     * This value and the other sizes below are raw pixels; they are not converted from dp.
     */
    private int horizontalSpacing = 30;

    private int verticalSpacing = 30;

    private int columnWidth = 474;

    private int maxLines = 5;

    private int gridWidth = 800;

    private LinearLayout.LayoutParams rowLayoutParams;

    private LinearLayout.LayoutParams itemLayoutParams;

    private LinearLayout currentColumn;

    private int currentColumnIndex;

    public CommStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CommStaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        // Must come before generateDefaultLayoutParams, which for a vertical LinearLayout returns
        // match-parent width and wrap-content height.
        setOrientation(LinearLayout.VERTICAL);

        itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.leftMargin = horizontalSpacing;

        rowLayoutParams = generateDefaultLayoutParams();
        rowLayoutParams.topMargin = verticalSpacing;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        // Mutates the shared params object, so every view that holds it sees the new margin.
        itemLayoutParams.leftMargin = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        rowLayoutParams.topMargin = verticalSpacing;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clears the column list and cursor after the superclass removes the children, so later
        // adds start from an empty state.
        columns.clear();
        currentColumn = null;
        currentColumnIndex = 0;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

}
