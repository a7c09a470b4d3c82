/*
 * Spaces out grid cells laid out by the SuperSLiM grid section manager. For each view,
 * getItemOffsets reads a span count from its GridSLM layout params and rebuilds columnRects when
 * that count changes, so there is one Rect per column. It then reads a GridItemInfo from the
 * view's tag. Only items of type 1 get offsets: their column's precomputed left and right insets,
 * plus verticalSpacing below every row except the last, unless includeEdge is set.
 */
package com.obbelix.ailearn.lib.ui.widgets.HeaderGridView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.GridSLM;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private Rect[] columnRects;
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int edgePadding;
    private boolean includeEdge;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this(horizontalSpacing, verticalSpacing, 0);
    }

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int edgePadding) {
        this(horizontalSpacing, verticalSpacing, edgePadding, false);
    }

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int edgePadding, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgePadding = edgePadding;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanIndex(view);
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount;
            resetRects(parent);
        }
        // A view with no tag under this id gets no offsets, and outRect is left as received.
        Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
        if (tag == null) {
            return;
        }
        GridItemInfo itemInfo = (GridItemInfo) tag;
        if (itemInfo.getType() == 1) {
            int itemPosition = itemInfo.getPosition();
            // The last-row test takes the first position of the item's row and adds spanCount to
            // get the next row's first position. Spacing is dropped when that exceeds the last
            // index: with 3 columns and 7 items, position 6 gives 3+6-0=9 > 6, while position 5
            // gives 3+5-2=6 and keeps it.
            outRect.bottom = verticalSpacing;
            // no bottom spacing for items in the last row
            if (!includeEdge && (spanCount + itemPosition - (itemPosition % spanCount)) > (itemInfo.getItemCount() - 1)) {
                outRect.bottom = 0;
            }
            int spanIndex = itemPosition % spanCount;
            outRect.left = columnRects[spanIndex].left;
            outRect.right = columnRects[spanIndex].right;
        }
    }

    private void resetRects(RecyclerView parent) {
        columnRects = new Rect[spanCount];
        computeRects(parent, columnRects, horizontalSpacing, edgePadding, spanCount);
    }


    /**
     * Computes the left and right margins for all columns
     *
     * @param rects                 rects[column] = outRect
     * @param itemMarginHorizontal  item水平方向之间的间隔
     * @param contentHorizonPadding item水平方向最两边的留空
     * @param spanCount             每行显示数
     */
    protected void computeRects(RecyclerView parent, Rect[] rects, int itemMarginHorizontal, int contentHorizonPadding, int spanCount) {
        // Every column gets the same total inset, spacing, so cells stay equal width, and facing
        // insets of neighbours sum to itemMarginHorizontal. With 3 columns, margin 30 and padding
        // 0, spacing is 60/3=20 and the columns get (0,20), (10,10) and (20,0), giving gaps of 30;
        // integer division drops any remainder.
        final int lastColumn = spanCount - 1;
        final int spacing = (itemMarginHorizontal * lastColumn + 2 * contentHorizonPadding) / spanCount;

        for (int column = 0; column < spanCount; column++) {
            Rect outRect = new Rect();
            if (column == 0) { // 第一列
                outRect.left = contentHorizonPadding;
                outRect.right = spacing - contentHorizonPadding;
            } else if (column == lastColumn) { // 最后一列
                outRect.left = spacing - contentHorizonPadding;
                outRect.right = contentHorizonPadding;
            } else {
                // 中间的列，相邻item对齐合并
                outRect.left = itemMarginHorizontal - rects[column - 1].right;
                // The left inset above reads the previous column's right inset, so the loop must
                // fill columns left to right.
                outRect.right = spacing - outRect.left;
            }
            rects[column] = outRect;
        }
    }

    private int getSpanIndex(View view) {
        GridSLM.LayoutParams layoutParams = (GridSLM.LayoutParams) view.getLayoutParams();
        // The span count is what b() returns after g() is called; the cast requires
        // GridSLM.LayoutParams on every decorated view.
        layoutParams.g();
        return layoutParams.b();
    }
}
