/*
 * Lays out one child view per adapter item, either stacked in one column or paired two per row,
 * and handles taps on those children itself. An adapter observer rebuilds every child whenever the
 * data changes. onMeasure and onLayout branch on doubleColumn, so they must agree on the same
 * pairing of children. Touches are intercepted and tracked by hand: DOWN finds the child under the
 * finger, a delayed runnable shows its pressed state, and MOVE outside or CANCEL drops it. UP
 * flashes the pressed state and reports the click through the listener or performClick.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import com.obbelix.res.R;
import com.obbelix.ailearn.lib.extensions.ContextExtensionsKt;

/**
 * 答案展示ListView
 */
public class AnswerListView extends ViewGroup {

	/**
	 * Scratch rect reused for every hit test, so touch handling does not allocate a new rect per
	 * event.
	 */
	private Rect hitRect;
	/**
	 * The child under the current gesture's DOWN; it is null when none was hit or after the finger
	 * leaves it or the gesture is cancelled.
	 */
	private View pressedView;
	/**
	 * Both spacings are passed through ContextExtensionsKt.dimen in readAttributes, so the stored
	 * values are the converted ones.
	 */
	private int verticalSpacing = 10;
	private int horizontalSpacing = 10;
	private boolean doubleColumn = false;
	private Adapter adapter;
	private PressRunnable pressRunnable;
	/**
	 * The pending runnable that clears the pressed state; it is null when none is waiting.
	 */
	private Runnable unpressRunnable;
	private DataSetObserver observer;
	private OnItemClickListener itemClickListener;

	public AnswerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hitRect = new Rect();
		pressRunnable = new PressRunnable();
		unpressRunnable = null;
		pressedView = null;
		observer = new AdapterDataObserver();
		readAttributes(attrs);
	}

	public AnswerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hitRect = new Rect();
		pressRunnable = new PressRunnable();
		unpressRunnable = null;
		pressedView = null;
		observer = new AdapterDataObserver();
		readAttributes(attrs);
	}

	public void setItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	/**
	 * The DOWN point is stored in content coordinates (scroll added) because the child hit rects
	 * are in this view's scrolled coordinate space.
	 */
	int touchDownX = 0;
	int touchDownY = 0;

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float eventX = event.getX();
		final float eventY = event.getY();
		final Rect rect = hitRect;
		boolean hit;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) (eventX + getScrollX());
			touchDownY = (int) (eventY + getScrollY());
			int count = getChildCount();
			pressedView = null;

			// The loop does not stop at a hit, so when children overlap, the lowest-index child
			// containing the point ends up as pressedView.
			for (int i = count - 1; i >= 0; --i) {

				final View child = getChildAt(i);

				if (child.getVisibility() == View.VISIBLE
						&& child.isClickable()) {
					child.getHitRect(rect);
					hit = rect.contains(touchDownX, touchDownY);

					if (hit) {
						pressedView = child;
						removeCallbacks(pressRunnable);
						pressRunnable.setTargetView(child);
						// The pressed state appears only after the tap timeout, so a gesture that
						// quickly moves away never shows a press.
						postDelayed(pressRunnable,
								ViewConfiguration.getTapTimeout());
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (pressedView == null) {
				break;
			}

			final View clickedChild = pressedView;

			clickedChild.getHitRect(rect);
			hit = rect.contains(touchDownX, touchDownY);

			if (hit) {
				// If UP comes before the delayed press has run, the press is applied now and the
				// pending press is cancelled, so the child still shows feedback.
				if (!clickedChild.isPressed()) {
					removeCallbacks(pressRunnable);
					clickedChild.setPressed(true);

					if (unpressRunnable != null) {
						removeCallbacks(unpressRunnable);
					}
				}

				// A fresh runnable clears the pressed state 10 ms later, giving a brief flash; it
				// captures this clicked child rather than reading pressedView later.
				unpressRunnable = new Runnable() {
					public void run() {
						clickedChild.setPressed(false);
						unpressRunnable = null;
					}
				};

				postDelayed(unpressRunnable, 10);

				// The clicked child's position among the children; with an adapter this is the
				// item position, since the observer adds one child per item in order.
				int clickedIndex = findChildIndex(clickedChild);

				if (itemClickListener != null) {
					if (clickedIndex != -1) {
						itemClickListener.onItemClick(this, clickedChild,
								clickedIndex);
					}
					else{
						clickedChild.performClick();
					}
				} else {
					clickedChild.performClick();
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (pressedView == null) {
				break;
			}

			final int childX = (int) (eventX + getScrollX());
			final int childY = (int) (eventY + getScrollY());

			pressedView.getHitRect(rect);
			hit = rect.contains(childX, childY);

			// Leaving the child's rect ends the press, and because pressedView becomes null, a
			// later UP reports no click.
			if (!hit) {
				pressedView.setPressed(false);
				pressedView = null;
				removeCallbacks(pressRunnable);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (pressedView != null) {
				removeCallbacks(pressRunnable);
				pressedView.setPressed(false);
				pressedView = null;
			}
			break;

		}

		return true;
	}

	/**
	 * Intercepting every event means children never receive touches directly, so all clicks go
	 * through onTouchEvent above.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	private int findChildIndex(View view) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == view)
				return i;
		}
		return -1;
	}

	private void readAttributes(AttributeSet attrs) {
		// The spacing fields start at 10 and are converted here before the styled attribute is
		// read.
		verticalSpacing = ContextExtensionsKt.dimen(getContext(), verticalSpacing);
		horizontalSpacing = ContextExtensionsKt.dimen(getContext(), horizontalSpacing);

		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.AnswerListView);
			doubleColumn = ta.getBoolean(R.styleable.AnswerListView_doubleColumn, false);
			ta.recycle();
		}
	}

	public void setIsDoubleColumn(boolean doubleColumn) {
		this.doubleColumn = doubleColumn;
		// Both measuring and layout depend on this flag, so a new layout pass is requested.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (doubleColumn) {
			measureDoubleColumn(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A zero width measures as 0 x 0 without measuring any child.
		if (width == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		int height = 0;

		int childWidth = width - getPaddingLeft() - getPaddingRight();

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Children get the exact inner width and an unspecified height, so each takes its
			// natural height.
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Spacing is added after every child, including the last, so the total carries one
			// trailing gap.
			height += child.getMeasuredHeight() + verticalSpacing;
		}

		if (height <= 0) {
			// With no children, or only zero-height children, the view falls back to 512 px.
			height = 512;
		}

		setMeasuredDimension(width, height);
	}

	private void measureDoubleColumn(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		int height = 0;

		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Each column takes half of what remains after padding and one gap; e.g. a width of 720
		// with no padding and a gap of 10 gives 355.
		int childWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalSpacing) / 2;

		int childCount = getChildCount();
		
		int leftHeight = -1;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Even indices go in the left column and odd ones in the right, and each completed
			// pair adds its taller height plus spacing; e.g. heights 100 and 80 add 110.
			if (i % 2 == 0) {
				leftHeight = child.getMeasuredHeight();
			} else {
				height += Math.max(leftHeight, child.getMeasuredHeight())
						+ verticalSpacing;
			}
		}
		// an odd last child fills a row of its own
		if (childCount % 2 == 1) height += leftHeight + verticalSpacing;

		if (height <= 0) {
			height = 512;
		}

		// The result is clamped to the height spec's size whenever that size is non-zero, unless the
		// spec is unspecified (as in a ScrollView, which passes its own height as a hint).
		if (height > measureHeight && measureHeight != 0
				&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = measureHeight;
		}

		setMeasuredDimension(width, height);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (doubleColumn) {
			layoutDoubleColumn(changed, l, t, r, b);
		} else {
			layoutSingleColumn(changed, l, t, r, b);
		}
	}

	private void layoutSingleColumn(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int top = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Children start at top 0 and the left padding; the top padding is not added.
			child.layout(getPaddingLeft(), top, getPaddingLeft() + childWidth, top + childHeight);
			top += childHeight + verticalSpacing;
		}
	}

	private void layoutDoubleColumn(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int top = 0;

		for (int i = 0; i < childCount; i += 2) {
			View left = getChildAt(i);
			View right = null;
			int leftHeight = left.getMeasuredHeight();
			// -1 stands for no right child, so the max below reduces to the left height.
			int rightHeight = -1;
			if ((i + 1) < childCount) {
				right = getChildAt(i + 1);
				rightHeight = right.getMeasuredHeight();
			}
			int height = Math.max(leftHeight, rightHeight);

			int x = getPaddingLeft();
			// The shorter child of a pair is centred vertically in the row; e.g. a left height of
			// 80 in a 100 px row starts 10 px down.
			int y = top + (height - leftHeight) / 2;
			left.layout(x, y, getPaddingLeft() + left.getMeasuredWidth(), y + leftHeight);

			if (right == null) {
				// An odd last child sits alone in the left column, and nothing follows it, so top
				// is not advanced.
				break;
			}

			x = left.getRight() + horizontalSpacing;
			y = top + (height - rightHeight) / 2;
			// The right child's width is taken from the left child's, since both were measured
			// with the same column width.
			right.layout(x, y, left.getRight() + horizontalSpacing + left.getMeasuredWidth() , y + rightHeight);

			top += height + verticalSpacing;
		}
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter is unregistered so its changes no longer rebuild this view. onChanged is
	 * then called directly, so children appear at once without waiting for a data change.
	 */
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}

		this.adapter = adapter;
		this.adapter.registerDataSetObserver(observer);
		this.observer.onChanged();
		requestLayout();
	}

	private class PressRunnable implements Runnable {
		private View targetView;

		public void setTargetView(View targetView) {
			this.targetView = targetView;
		}

		@Override
		public void run() {
			// Sets the pressed state on whichever child was last set as the target.
			targetView.setPressed(true);
		}
	}

	class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Every child is discarded and recreated by calling getView with a null convertView,
			// so no views are reused between rebuilds.
			removeAllViews();

			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, null));
			}
		}

		@Override
		public void onInvalidated() {
			// Invalidation only requests a new layout pass and keeps the existing children.
			requestLayout();
		}
	}

	/**
	 * AnswerListView item的点击回调
	 */
	public interface OnItemClickListener{
		
		/**
		 * Item点击回调
		 */
		void onItemClick(AnswerListView parent, View view, int position);
	}

}
