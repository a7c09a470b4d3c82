/*
 * Stacks its first two children vertically at a movable split: child 0 gets topHeight and child 1
 * gets the rest of the height. topHeight starts at (1 − initialRatio) of the measured height on
 * the first non-zero measure. expandedHeight and collapsedHeight are fixed at that same time. The
 * Runnable implementation animates the split: each run steps the scroller, copies its current Y
 * into topHeight, requests a layout and reposts itself until the scroller finishes.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obbelix.res.R;

public class SplitDrawerLayout extends FrameLayout implements Runnable {
    /**
     * −1 marks a value not yet computed from a measured height.
     */
    private int expandedHeight = -1;
    private int collapsedHeight = -1;
    private int topHeight = -1;
    /**
     * Fraction of the height given to the bottom child at start; the top gets the rest.
     */
    private float initialRatio = 0.5F;
    private float minRatio = 0.2F;
    private Scroller scroller;
    private boolean scrollEnabled = true;

    public SplitDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller(attrs);
    }

    public SplitDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initScroller(attrs);
    }

    private void initScroller(AttributeSet attributeSet) {
        this.scroller = new Scroller(this.getContext(), new DecelerateInterpolator());
        if (null != attributeSet) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.SplitDrawerLayout);
            // Defaults apply both without attributes and when these attributes are absent.
            this.initialRatio = typedArray.getFloat(R.styleable.SplitDrawerLayout_initialRatio, 0.5F);
            this.minRatio = typedArray.getFloat(R.styleable.SplitDrawerLayout_minRatio, 0.2F);
            typedArray.recycle();
        }
    }

    public void setinitialRatio(float initialRatio) {
        this.initialRatio = initialRatio;
        this.invalidate();
    }

    public void setMinRatio(float minRatio) {
        this.minRatio = minRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalHeight = this.getMeasuredHeight();
        // With no height yet, the split is not computed and children keep the sizes FrameLayout
        // gave them in super.onMeasure.
        if (totalHeight == 0) {
            return;
        } else {
            // topHeight comes from initialRatio only while it is still −1; for total 1000 and
            // ratio 0.5, it is 500.
            if (this.topHeight == -1) {
                this.topHeight = (int) (totalHeight * (1.0F - this.initialRatio));
            }
            if (this.collapsedHeight == -1 && this.expandedHeight == -1) {
                this.expandedHeight = this.topHeight;
                // With minRatio 0.2 and a total of 1000, collapsedHeight is 800 and expandedHeight
                // is 500.
                this.collapsedHeight = (int) (totalHeight * (1.0F - this.minRatio));
            }
            int count = this.getChildCount();

            for (int i = 0; i < count; ++i) {
                View v = this.getChildAt(i);
                if (v.getVisibility() != View.GONE) {
                    // Children past index 1 keep the measurement FrameLayout gave them.
                    if (i == 0) {
                        v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.topHeight, MeasureSpec.EXACTLY));
                    } else if (i == 1) {
                        v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight - this.topHeight, MeasureSpec.EXACTLY));
                    }
                }
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            View v = this.getChildAt(i);
            if (i == 1) {
                // b − t is this view's own height, so the second child fills from the split to the
                // bottom; every other child is laid out in the top band.
                v.layout(0, this.topHeight, v.getMeasuredWidth(), b - t);
            } else {
                v.layout(0, 0, v.getMeasuredWidth(), this.topHeight);
            }
        }

    }

    @Override
    public void run() {
        // Stops reposting once the scroller has finished, ending the animation loop.
        if (this.scroller.isFinished()) {
            return;
        } else {
            this.scroller.computeScrollOffset();
            this.topHeight = this.scroller.getCurrY();
            // topHeight changes the measure specs, so a layout pass is needed for the children to
            // move.
            this.requestLayout();
            this.post(this);
        }

    }
}
