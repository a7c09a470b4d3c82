/*
 * A flow layout that adds one view per adapter item and wraps the views into rows, with
 * configurable horizontal and vertical gaps. setAdapter registers an observer that rebuilds all
 * children from the adapter. onMeasure and onLayout split children into rows by the same rule,
 * built on measureRangeWidth and measureRangeHeight: each row takes as many following children as
 * fit, and an over-wide child sits alone. A row is as tall as its tallest child, and children are
 * top-aligned within it.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.obbelix.res.R;

/**
 * 标签流式布局
 */
public class EssayHistoryTagView extends ViewGroup {

    private Adapter adapter;
    private int mVertiGap;
    private int mHorizGap;
    private DataSetObserver adapterObserver;

    public EssayHistoryTagView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        mVertiGap = 0;
        mHorizGap = 0;
        adapterObserver = new AdapterDataObserver();
        loadAttributes(attrs);
    }

    public EssayHistoryTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        mVertiGap = 0;
        mHorizGap = 0;
        adapterObserver = new AdapterDataObserver();
        loadAttributes(attrs);
    }

    public int getmVertiGap() {
        return mVertiGap;
    }

    public void setmVertiGap(int mVertiGap) {
        this.mVertiGap = mVertiGap;
    }

    public int getmHorizGap() {
        return mHorizGap;
    }

    public void setmHorizGap(int mHorizGap) {
        this.mHorizGap = mHorizGap;
    }

    /**
     * Gaps come from the verticalGap and horizontalGap attributes as pixel sizes and default to 0.
     * Without attributes, the constructor's zeros stay.
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EssayHistoryTagView);
        mVertiGap = a.getDimensionPixelSize(R.styleable.EssayHistoryTagView_verticalGap, 0);
        mHorizGap = a.getDimensionPixelSize(R.styleable.EssayHistoryTagView_horizontalGap, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int measuredWidth = 0;
        // Children get at most the full width size, padding included, or no limit when padding
        // leaves no room. Heights are never constrained.
        int childMeasureSpecWidth = widthSize - getPaddingLeft() - getPaddingRight() > 0 ?
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childMeasureSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        measureChildren(childMeasureSpecWidth, childMeasureSpecHeight);

        for (int i = 0; i < getChildCount(); i++) {
            measuredWidth += getChildAt(i).getMeasuredWidth() + mHorizGap;
        }

        // Removes the gap counted after the last child. With no children the total stays 0.
        if (measuredWidth > 0)
            measuredWidth -= mHorizGap;

        // With no width limit, every child goes on one row.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(),
                    measureRangeHeight(0, getChildCount() - 1) + getPaddingTop() + getPaddingBottom());

        } else {
            int maxValue = widthSize - (getPaddingLeft() + getPaddingRight());

            // Everything fits on one row: EXACTLY keeps the given width, while AT_MOST shrinks to
            // the content plus padding.
            if (maxValue >= measuredWidth) {
                setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : measuredWidth + getPaddingLeft() + getPaddingRight(),
                        measureRangeHeight(0, getChildCount() - 1) + getPaddingTop() + getPaddingBottom());

            } else {

                int measuredHeight = 0;

                int i = 0;
                while (i < getChildCount()) {

                    // A row starts with every remaining child and drops children from the end
                    // until the range fits. Example: maxValue 200, widths 80, 80 and 80, gap 10:
                    // children 0..2 need 260 and 0..1 need 170, so the first row is 0..1 and child
                    // 2 starts the next. Each step rescans the range, so cost grows quadratically
                    // with the child count.
                    int j = getChildCount() - 1;
                    int tmp = i;
                    // a child wider than the row still takes a row of its own
                    while (j > tmp && measureRangeWidth(tmp, j) > maxValue) {
                        j--;
                    }

                    measuredHeight += (measureRangeHeight(tmp, j) + mVertiGap);
                    i = j + 1;
                }

                // Drops the vertical gap added after the last row. Zero children give a height of
                // 0 plus the padding.
                setMeasuredDimension(widthSize, (measuredHeight > 0 ? measuredHeight - mVertiGap : measuredHeight)
                        + getPaddingTop() + getPaddingBottom());
            }
        }
    }

    private int measureRangeWidth(int startIndex, int endIndex) {
        // An empty or out-of-range span has width 0. Otherwise the result is the widths plus one
        // gap between neighbours, for example 80 + 10 + 80 = 170.
        if (startIndex > endIndex || endIndex > getChildCount() - 1)
            return 0;

        int result = 0;
        while (startIndex <= endIndex) {

            result += getChildAt(startIndex).getMeasuredWidth() + mHorizGap;
            startIndex++;
        }
        return result > 0 ? result - mHorizGap : result;
    }

    private int measureRangeHeight(int startIndex, int endIndex) {
        // Returns the tallest measured height in the span, which is a row's height, or 0 for an
        // empty or out-of-range span.
        if (startIndex > endIndex || endIndex > getChildCount() - 1)
            return 0;
        int result = 0;
        int tmpHeight;

        while (startIndex <= endIndex) {

            tmpHeight = getChildAt(startIndex).getMeasuredHeight();
            if (tmpHeight > result)
                result = tmpHeight;
            startIndex++;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The row limit comes from the laid-out bounds, not the measured width. Nothing is placed
        // when the padding exceeds the width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        if (maxWidth < 0)
            return;

        int childrenWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            childrenWidth += getChildAt(i).getMeasuredWidth() + mHorizGap;
        }

        childrenWidth = childrenWidth > 0 ? childrenWidth - mHorizGap : childrenWidth;

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // The fit test and row rule repeat those in onMeasure, so the rows placed here match the
        // height that was measured.
        if (maxWidth >= childrenWidth) {

            int last = getChildCount() - 1;
            layoutRange(left, top, left + maxWidth, measureRangeHeight(0, last), 0, last);
        } else {

            int i = 0;
            while (i < getChildCount()) {

                int j = getChildCount() - 1;
                int tmp = i;
                // a child wider than the row still takes a row of its own
                while (j > tmp && measureRangeWidth(tmp, j) > maxWidth) {
                    j--;
                }
                int height;
                // A lone child is clamped to the row width, so an over-wide tag stops at the right
                // padding.
                if (tmp == j) {
                    View child = getChildAt(tmp);
                    int childWidth = child.getMeasuredWidth() > maxWidth ? maxWidth : child.getMeasuredWidth();
                    height = child.getMeasuredHeight() + top;
                    getChildAt(tmp).layout(left, top, left + childWidth, height);
                } else {

                    height = top + measureRangeHeight(tmp, j);
                    int right = left + maxWidth;
                    layoutRange(left, top, right, height, tmp, j);
                }
                // Equal to top = height + mVertiGap: the next row starts below this row's bottom
                // plus the vertical gap.
                top = top + mVertiGap + (height - top);
                i = j + 1;
                left = getPaddingLeft();
            }
        }
    }

    /**
     * Places children left to right from startLeft, each at its measured size and top-aligned at
     * startTop. Each next left edge adds the laid-out width and mHorizGap.
     */
    private void layoutRange(int startLeft, int startTop, int endRight, int bottom,
                             int startIndex, int endIndex) {

        int left = startLeft;
        while (startIndex <= endIndex) {
            View child = getChildAt(startIndex);
            child.layout(left, startTop, left + child.getMeasuredWidth(),
                    startTop + child.getMeasuredHeight());
            left = left + child.getWidth() + mHorizGap;
            startIndex++;
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Detaching the old observer stops the previous adapter from rebuilding this view. The new
     * adapter's items load at once instead of waiting for its first change notification.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);
        adapterObserver.onChanged();
        requestLayout();
    }

    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Every change discards all children and asks the adapter for a fresh view per item,
            // passing no view to reuse.
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, null));
            }
        }

        @Override
        public void onInvalidated() {
            // Invalidation keeps the current children and only re-runs measure and layout.
            requestLayout();
        }

    }

}
