/*
 * Gives the pull-to-refresh owner fixed final entry points for each pull state and leaves the look
 * to subclasses. Subclasses implement the abstract hooks that those entry points forward to,
 * onPull for continuous progress, and the setters for the label, icon and typeface.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header or footer of a PullToRefreshLayout: told of each state of the pull.
 */
public abstract class IHeaderFooterView extends FrameLayout {

    public IHeaderFooterView(Context context) {
        super(context);
    }

    public IHeaderFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IHeaderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void onPull(float scaleOfLayout);

    public abstract void onPullStart();

    public abstract void onRefreshing();

    public abstract void onReleaseToRefresh();

    public abstract void reset();

    public abstract void setPullUpHasMore(boolean pullUpHasMore);

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setTextTypeface(Typeface tf);

    /**
     * Final, so a subclass changes behaviour only through the hook that each entry point calls.
     */
    public final void pullToRefresh() {
        onPullStart();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public final void refreshing() {
        onRefreshing();
    }

    /**
     * Completion forwards to reset, so a subclass returns to its idle look there.
     */
    public final void onComplete() {
        reset();
    }
}
