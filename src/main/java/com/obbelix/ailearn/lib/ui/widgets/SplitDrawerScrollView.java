/*
 * A ScrollView whose content's first child acts as a collapsible header. When the content is
 * scrolled to the top, vertical drags change the header's height between 0 and maxTopHeight, and
 * on release it animates fully open or fully closed. dispatchTouchEvent sends those drags to a
 * GestureDetector, whose onScroll starts zero-length scroller steps; scrollRunnable clamps each
 * step and writes it into the header's LayoutParams. onInterceptTouchEvent tracks horizontal drags
 * so they stay with the children. topView is resolved in onAttachedToWindow, and maxTopHeight
 * comes from setTopViewHeigth.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SplitDrawerScrollView extends ScrollView {
    public static final String TAG = "SplitDrawerScrollView";
    private View topView;
    /**
     * Y of the last move the header logic handled; comparing against it gives the drag direction.
     */
    private float lastY;
    /**
     * Upper bound for the header height; it stays 0 until setTopViewHeigth is called.
     */
    private int maxTopHeight = 0;
    /**
     * Header height last applied by scrollRunnable; each onScroll step starts from it.
     */
    private int currentTopHeight;
    private boolean enabled;
    private int touchSlop;
    private ViewGroup container;
    private VelocityTracker velocityTracker;
    /**
     * Minimum vertical release speed, in px/s, counted as a fling.
     */
    private int flingThreshold;
    private int maxFlingVelocity;
    private Scroller scroller;
    private GestureDetectorCompat gestureDetector;
    private float density;
    private float downY;
    private float downX;
    private final int animationDuration;
    private ObbelixTouchListener touchListener;
    /**
     * Pointer seen at ACTION_DOWN, whose velocity is read on release.
     */
    private int dispatchPointerId;
    /**
     * Pointer used for horizontal-drag detection, or INVALID_POINTER_ID when none is tracked.
     */
    private int interceptPointerId;
    private Runnable scrollRunnable;

    public void setOnObbelixTouchLisenter(ObbelixTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private void setTopViewHeight(int height) {
        // setLayoutParams schedules a new layout, so the header resizes on the next pass.
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = height;
        topView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Expects a ViewGroup as the only scroll child; its first child becomes the header.
        // Without one, topView stays null.
        container = (ViewGroup) this.getChildAt(0);
        if (container == null) {
            return;
        }
        topView = container.getChildAt(0);

    }

    public SplitDrawerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = true;
        animationDuration = 600;
        currentTopHeight = maxTopHeight;
        interceptPointerId = MotionEvent.INVALID_POINTER_ID;
        // Each run advances the scroller, clamps to [0, maxTopHeight] (a step to 320 with max 300
        // becomes 300), applies the height and reposts until the scroller finishes.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.isFinished()) {
                    return;
                }
                scroller.computeScrollOffset();
                currentTopHeight = scroller.getCurrY();
                if (currentTopHeight > maxTopHeight) {
                    currentTopHeight = maxTopHeight;
                } else if (currentTopHeight < 0) {
                    currentTopHeight = 0;
                }
                setTopViewHeight(currentTopHeight);
                requestLayout();
                post(this);
            }
        };
        intercepted = false;
        initView(context.getApplicationContext(), attrs);
    }

    public SplitDrawerScrollView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        enabled = true;
        animationDuration = 600;
        currentTopHeight = maxTopHeight;
        interceptPointerId = MotionEvent.INVALID_POINTER_ID;
        // The same per-frame runnable as in the two-argument constructor.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.isFinished()) {
                    return;
                }
                scroller.computeScrollOffset();
                currentTopHeight = scroller.getCurrY();
                if (currentTopHeight > maxTopHeight) {
                    currentTopHeight = maxTopHeight;
                } else if (currentTopHeight < 0) {
                    currentTopHeight = 0;
                }
                setTopViewHeight(currentTopHeight);
                requestLayout();
                post(this);
            }
        };
        intercepted = false;
        initView(context.getApplicationContext(), set);

    }

    private void initView(Context context, AttributeSet attributeSet) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        // 500 dp/s in pixels; at density 2 this is 1000 px/s.
        flingThreshold = (int) (500f * density);

        // This Scroller replaces the one created above and is the one every later call uses.
        scroller = new Scroller(context, new DecelerateInterpolator(1.f));
        gestureDetector = new GestureDetectorCompat(context,
                new GestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every event is added before the switch, so the tracker has the whole gesture when the
        // finger lifts.
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dispatchPointerId = ev.getPointerId(0);
                lastY = ev.getY();
                downX = ev.getX();
                downY = ev.getY();
                // The detector must see the down event for onDown to stop a running animation and
                // for later onScroll calls.
                gestureDetector.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                int dx = (int) Math.abs(x - downX);
                int dy = (int) Math.abs(y - downY);
                // A mainly horizontal move past the touch slop goes through normal dispatch and
                // leaves the header alone.
                if (dx > dy && dx > touchSlop) {
                    return super.dispatchTouchEvent(ev);
                }

                // The header is resized only while the content is at its top. The branches below
                // return without calling super, so the ScrollView does not scroll the content
                // during resizing.
                if (getScrollY() == 0) {
                    int totalHeights = topView.getHeight();
                    // Header closed and finger moving up: the content scrolls normally.
                    if (totalHeights == 0 && ev.getY() <= lastY) {
                        return super.dispatchTouchEvent(ev);
                    } else if (totalHeights == 0 && ev.getY() > lastY) {
                        lastY = ev.getY();
                        return gestureDetector.onTouchEvent(ev);
                    } else if (totalHeights < maxTopHeight) {
                        lastY = ev.getY();

                        return gestureDetector.onTouchEvent(ev);
                    } else if (totalHeights == maxTopHeight && ev.getY() < lastY) {
                        lastY = ev.getY();
                        return gestureDetector.onTouchEvent(ev);
                    }

                }

            }
            break;
            // A parent that takes the gesture over sends CANCEL instead of UP; it settles the same.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity in px per second, capped at the platform maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int initialVelocityYtop = (int) velocityTracker.getYVelocity(dispatchPointerId);
                int initialVelocityXtop = (int) velocityTracker.getXVelocity(dispatchPointerId);
                boolean feedTopVerticalOverScroll = Math.abs(initialVelocityYtop) > flingThreshold
                        && Math.abs(initialVelocityYtop) > Math.abs(initialVelocityXtop);

                int totalHeights = topView.getHeight();

                // This height test is false only when the header height and maxTopHeight are both
                // 0. In every other case, release at scroll position 0 starts a settle, which is
                // zero-length when the header is already at an end.
                if (getScrollY() == 0 && (totalHeights != 0 || totalHeights != maxTopHeight)) {
                    if (feedTopVerticalOverScroll) {
                        // Positive Y velocity means the finger moved down, so the header opens to
                        // maxTopHeight over 200 ms; otherwise it closes to 0.
                        if (initialVelocityYtop > 0) {
                            // Any step still running is dropped so the settle starts from the
                            // current height.
                            scroller.forceFinished(true);
                            scroller.startScroll(0, totalHeights, 0,
                                    maxTopHeight - totalHeights, 200);
                            post(scrollRunnable);

                        } else {
                            scroller.forceFinished(true);
                            scroller.startScroll(0, totalHeights, 0,
                                    -totalHeights, 200);
                            post(scrollRunnable);
                        }
                    } else {
                        int twiceHeight = totalHeights * 2;
                        // A slow release snaps to the nearer end. With max 300, a height of 150
                        // (twice is 300) opens and a height of 140 closes.
                        if (twiceHeight >= maxTopHeight) {
                            scroller.forceFinished(true);
                            scroller.startScroll(0, totalHeights, 0,
                                    maxTopHeight - totalHeights, 300);
                            post(scrollRunnable);

                        } else {
                            scroller.forceFinished(true);
                            scroller.startScroll(0, totalHeights, 0,
                                    -totalHeights, 300);
                            post(scrollRunnable);
                        }
                    }

                }
                // The tracker is released at UP or CANCEL and obtained again on the next event.
                // This case then falls into default, which only breaks.
                recycleVelocityTracker();


            }
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void trackVelocity(MotionEvent ev) {

        // Obtained lazily, because the tracker is released at the end of each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Set once the tracked pointer moves horizontally past the touch slop, and cleared on DOWN, UP
     * and CANCEL.
     */
    private boolean intercepted = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float y = ev.getY();
                downX = x;
                downY = y;
                interceptPointerId = ev.getPointerId(0);
                intercepted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                // With no tracked pointer at a move, this event starts tracking a new baseline.
                if (interceptPointerId != MotionEvent.INVALID_POINTER_ID) {
                    int index = ev.findPointerIndex(interceptPointerId);
                    if (index != -1) {
                        x = ev.getX(index);
                        y = ev.getY(index);
                        int dx = (int) Math.abs(x - downX);
                        int dy = (int) Math.abs(y - downY);
                        if (dx > dy && dx > touchSlop) {

                            intercepted = true;
                        }
                    }

                } else {
                    downX = x;
                    downY = y;
                    interceptPointerId = ev.getPointerId(0);
                    intercepted = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                interceptPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }
        // Before a horizontal drag is seen, ScrollView's own rule decides whether to take the
        // gesture.
        if (!intercepted) {
            return super.onInterceptTouchEvent(ev);
        }
        // a horizontal drag is left to the children
        return false;
    }

    private void handlePointerUp(MotionEvent ev) {
        // Gets the index of the pointer that lifted from the action bits.
        int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(index);

        if (pointerId == interceptPointerId) {
            // Switches to the other pointer (index 1 if 0 lifted, else 0) and resets the baseline
            // to its position, so dx and dy do not jump.
            int newPointerIndex = index == 0 ? 1 : 0;
            downX = ev.getX(newPointerIndex);
            downY = ev.getY(newPointerIndex);
            interceptPointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Sets both the limit and the current height. A zero-duration scroll lets the posted runnable
     * apply the height to the header.
     */
    public void setTopViewHeigth(int heigth) {
        this.maxTopHeight = heigth;
        this.currentTopHeight = heigth;
        scroller.startScroll(0, heigth, 0, 0, 0);
        post(scrollRunnable);
    }

    /**
     * Only onScroll and onDown change state; the other callbacks keep the default results.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent,
                                float distanceX, float distanceY) {
            // distanceY is the previous Y minus the current Y, so a finger moving down 12 px from
            // height 100 targets 112. The zero-duration step lands on that target at the
            // runnable's first computeScrollOffset, and the clamp keeps it in range.
            scroller.startScroll(getScrollX(), currentTopHeight,
                    0, (int) -distanceY, 0);
            post(scrollRunnable);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent,
                               float velocityX, float velocityY) {
            // Only logs; settling after a release is handled in dispatchTouchEvent.
            Log.w("onFling", "onFling" + velocityY + ":" + velocityX);


            return super.onFling(downEvent, currentEvent, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch halts any running animation. The runnable then stops, leaving the header
            // at its last applied height.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            if (touchListener != null) {
                // Called on each ACTION_DOWN that reaches the detector through dispatchTouchEvent.
                touchListener.onTouchDown();
            }
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }

    /**
     * Listener set through setOnObbelixTouchLisenter and invoked from the gesture listener's
     * onDown.
     */
    public interface ObbelixTouchListener {

        /**
         * 手按下的时候调用这个方法
         */
        public void onTouchDown();
    }
}
