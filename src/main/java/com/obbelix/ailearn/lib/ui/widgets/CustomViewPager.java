/*
 * A ViewPager whose swiping can be switched off. While canScroll is false, both touch hooks return
 * false, so the pager neither takes drags from its children nor handles touches itself. Pages can
 * then change only through calls such as setCurrentItem.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean canScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.onTouchEvent(ev);
        } else{
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else{
            return false;
        }
    }
}
