/*
 * A one-shot global layout listener for CommPagerSlidingTabStrip. On its first callback it
 * unregisters itself, copies the pager's current item into the strip's currentPosition, and
 * scrolls the strip to that tab. strip and the strip's viewPager must both be set before layout
 * happens.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class InitialScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    CommPagerSlidingTabStrip strip;

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older platforms use the earlier
        // method name, and the lint annotation silences the warning about the newer call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Runs after layout because scrollToChild depends on each tab's left edge, which layout
        // sets.
        strip.currentPosition = strip.viewPager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);

    }
}
