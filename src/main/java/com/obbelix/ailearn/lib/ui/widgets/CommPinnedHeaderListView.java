/*
 * A ListView that draws one extra header view over its top edge, positioned according to the
 * adapter. onMeasure measures that header with the list's own specs, onLayout places it at the top
 * and calls configureHeaderView for the first visible row, and dispatchDraw paints it after the
 * rows so it covers them. The adapter must implement PinnedHeaderAdapter, which reports a header
 * state for each position and fills the header with an alpha from 0 to 255.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CommPinnedHeaderListView extends ListView {

	/**
	 * State 0 hides the header, 1 shows it fully at the top, and 2 lets the first visible child
	 * push it upward.
	 */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View v, int position, int alpha);
	}

	/**
	 * Set by configureHeaderView and read in dispatchDraw to decide whether to paint the header.
	 */
	private boolean pinnedHeaderVisible;
	private View pinnedHeaderView;
	private PinnedHeaderAdapter adapter;
	private int headerWidth;
	private int headerHeight;

	public CommPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommPinnedHeaderListView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (pinnedHeaderView != null) {
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;

		// Disable vertical fading when the pinned header is present
		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException for an adapter that does not implement PinnedHeaderAdapter.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	// 跟随ListView滑动
	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null) {
			return;
		}

		// There is no default branch, so any other state leaves pinnedHeaderVisible unchanged.
		int state = adapter.getPinnedHeaderState(position);
		switch (state) {
		// header hidden
		case 0: {
			pinnedHeaderVisible = false;
			break;
		}

		// header fully visible
		case 1: {
			adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			}
			pinnedHeaderVisible = true;
			break;
		}

		// header pushed up by the next section
		case 2: {
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			// This local shadows the field: the offset uses the header's current laid-out height,
			// while the layout call below uses the measured field.
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				// With a 60 px header and the first row's bottom at 45, y is -15 and alpha is 255
				// * 45 / 60 = 191, so the header slides up and fades as it goes.
				alpha = 255 * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			adapter.configurePinnedHeader(pinnedHeaderView, position, alpha);
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, headerWidth, this.headerHeight + y);
			}
			pinnedHeaderVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderVisible) {
			// The header is not a real child of the list, so it is painted by hand after the rows,
			// which puts it on top of them.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}
}
