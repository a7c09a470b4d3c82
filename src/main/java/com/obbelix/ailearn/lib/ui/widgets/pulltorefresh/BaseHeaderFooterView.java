/*
 * Base for pull-to-refresh header and footer views. It resizes the view through its layout params
 * and offers empty styling hooks that subclasses may override. It also stores two flags that
 * subclasses read to pick animations. The pull-up flag starts false, so isPullUpNoMore reports
 * true until a caller passes true to setPullUpHasMore.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 下拉/上拉刷新的header/footer view 的基类
 */
abstract class BaseHeaderFooterView extends IHeaderFooterView
{
    private boolean pullUpHasMore = false;

    public BaseHeaderFooterView(Context context)
    {
        super(context);
    }
    
    public BaseHeaderFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseHeaderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Writes straight into the existing layout params, so the view must already have params
     * assigned; requestLayout then applies the new size.
     */
    public final void setHeight(int height)
    {
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void setWidth(int width)
    {
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setLastUpdatedLabel(CharSequence label) {

    }

    public void setLoadingDrawable(Drawable drawable) {
        
    }

    public void setTextTypeface(Typeface tf) {

    }
    
    @Override
    public void setPullUpHasMore(boolean pullUpHasMore){
        this.pullUpHasMore = pullUpHasMore;
    }

    public boolean isPullUpNoMore() {
        return !pullUpHasMore;
    }

    /**
     * Starts true; subclasses read it to choose a looping refresh animation over a one-shot start
     * animation.
     */
    protected boolean isLoadingLayout = true;
    public void setIsLoadingLayout(boolean isLoadingLayout){
        this.isLoadingLayout = isLoadingLayout;
    }


}
