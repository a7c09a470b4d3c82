/*
 * A ScrollView whose scroll position can be driven by its own Scroller with a decelerating
 * interpolator. computeScroll, which the view system calls while drawing, copies the Scroller's
 * current offset into scrollTo for as long as that Scroller reports an animation in progress.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 自定义动画的滚动View
 */
public class AnimationScrollView extends ScrollView {
	private Scroller scroller;
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				invalidate();
				postDelayed(this, 2);
			}
		}
	};

	public AnimationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScroller(context);
	}

	public AnimationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	private void initScroller(Context c) {
		// An interpolator factor of 1.0 gives the standard deceleration curve.
		scroller = new Scroller(c, new DecelerateInterpolator(1.0f));
		scrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		Scroller s = scroller;
		// computeScrollOffset advances the Scroller and returns false once it has finished, so a
		// finished or never-started Scroller leaves the scroll position alone.
		if (s.computeScrollOffset()) {
			int y = s.getCurrY();

			scrollTo(s.getCurrX(), y);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
