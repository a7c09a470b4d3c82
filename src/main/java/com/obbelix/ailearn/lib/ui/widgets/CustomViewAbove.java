/*
 * A ViewGroup that hosts a single content view and makes it fill the group. setContent swaps the
 * child. onMeasure takes its own size from the specs and measures the content to exactly that
 * size, and onLayout places the content at the origin over the whole area.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主要的View
 */
public class CustomViewAbove extends ViewGroup {

    private View content;

    public CustomViewAbove(Context context) {
        this(context, null);
    }

    public CustomViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View v) {
        // Removes the previous content first, so the group holds at most one child set through
        // this method.
        if (content != null)
            this.removeView(content);
        content = v;
        addView(content);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        if (content != null)
            content.layout(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // A non-negative child dimension yields an EXACTLY spec of that size, so the content is
        // measured to this view's full width and height.
        final int contentWidth = getChildMeasureSpec(widthMeasureSpec, 0, width);
        final int contentHeight = getChildMeasureSpec(heightMeasureSpec, 0, height);

        if (content != null)
            content.measure(contentWidth, contentHeight);
    }
}
