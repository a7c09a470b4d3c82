/*
 * Lets the user pull a foreground view down to reveal a view stacked behind it, then settles it
 * fully open or closed on release. The constructor adds behindView, then aboveView over it, both
 * filling the layout; opening scrolls aboveView to a negative Y, down to -maxOffset.
 * dispatchTouchEvent takes part only once a ScrollChecker is set. It records the down point,
 * decides on each move whether this is a vertical drag, and starts pulling only when the checker
 * reports the top. On release it animates to a target chosen from velocity and distance, using the
 * Scroller driven by scrollRunnable.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class WrapFeedSearchView extends RelativeLayout {

    public WrapFeedSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CustomViewAbove aboveView;
    private CustomViewBehind behindView;

    /**
     * The maximum fling velocity, in pixels per second.
     */
    private int maxFlingVelocity;
    /**
     * The minimum vertical velocity, in pixels per second, for a release to count as a fling.
     */
    private int minFlingVelocity;

    /**
     * Distance in pixels a touch can move before it is treated as a drag.
     */
    private int touchSlop;

    /**
     * The last motion y value
     */
    private float lastMotionY;

    /**
     * Touch down x.
     */
    private float initialX;

    private float initialY;

    /**
     * Fraction of a pixel left over from the last dragContent step, added to the next move so
     * sub-pixel finger motion is not lost.
     */
    private float residualOffset;

    /**
     * ID of the pointer whose velocity is read when the touch ends.
     */
    private int activePointerId;

    /**
     * Set by checkDragDirection once a move qualifies as a vertical drag; it stays set until UP or
     * CANCEL.
     */
    private boolean beingDragged;

    private float density;

    private Scroller scroller;

    private ScrollChecker checker;

    private TouchListener touchListener;

    /**
     * With 1000, computeCurrentVelocity reports pixels per second, the unit of both fling
     * thresholds.
     */
    private final int velocityUnits = 1000;

    /**
     * Fully open distance in pixels, compared with scroll values directly and not scaled by
     * density.
     */
    private int maxOffset = 180;

    /**
     * Quintic ease-out, (t-1)^5+1: it maps 0 to 0 and 1 to 1 and reaches 0.96875 at t=0.5, so
     * settles start fast and slow to a stop.
     */
    private final Interpolator interpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Advances the Scroller and applies its Y, negated, as aboveView's scroll, reposting itself
     * until the scroller finishes; a scroller offset of 120 becomes scrollY -120.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            aboveView.scrollTo(0, -currY);
            post(this);
        }
    };

    /**
     * isAtTop gates pulling from rest; when isTouchEnabled returns false, the view swallows every
     * touch.
     */
    public interface ScrollChecker {
        boolean isAtTop();

        boolean isTouchEnabled();
    }

    public interface TouchListener {
        void onDown();
    }

    public WrapFeedSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        // 500 density-independent pixels per second, e.g. 1000 px/s at density 2.
        minFlingVelocity = (int) (500.0f * density);

        scroller = new Scroller(context, interpolator);

        behindView = new CustomViewBehind(context);
        LayoutParams belowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(behindView, belowParams);

        aboveView = new CustomViewAbove(context);
        LayoutParams aboveParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(aboveView, aboveParams);

    }

    private VelocityTracker velocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (checker == null) {
            return super.dispatchTouchEvent(ev);
        }

        // With touch disabled, every event is consumed and none reaches the children or the
        // velocity tracker.
        if (!checker.isTouchEnabled()) {
            return true;
        }
        trackVelocity(ev);

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running settle, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                final int pointerId = ev.getPointerId(0);
                activePointerId = pointerId;
                lastMotionY = ev.getY();
                initialX = ev.getX();
                initialY = ev.getY();
                if (touchListener != null) {
                    touchListener.onDown();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Until a drag is recognised, moves go to the children. Once dragging, a displaced
                // aboveView always follows the finger; from rest it is pulled only at the top on
                // non-upward moves, so upward moves still scroll the content. Every branch
                // returns, so MOVE never falls into the release case.
                if (beingDragged) {
                    if (aboveView.getScrollY() != 0) {
                        dragContent(y);
                        return true;
                    } else {
                        if (!checker.isAtTop()) {
                            lastMotionY = y;
                            return super.dispatchTouchEvent(ev);
                        } else {
                            if (aboveView.getScrollY() == 0 && y < lastMotionY) {
                                lastMotionY = y;
                                return super.dispatchTouchEvent(ev);
                            }
                            dragContent(y);
                            return true;

                        }
                    }
                } else {
                    checkDragDirection(x, y);
                    lastMotionY = y;
                    return super.dispatchTouchEvent(ev);
                }

            }
            // A parent that takes the gesture over sends CANCEL instead of UP; it settles the same.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                boolean wasDragged = beingDragged;
                beingDragged = false;

                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(velocityUnits, maxFlingVelocity);
                final int activePointerIndex = activePointerId;
                final int initialYVelocity = (int) velocityTracker.getYVelocity(activePointerIndex);
                final int initialXVelocity = (int) velocityTracker.getXVelocity(activePointerIndex);

                // A fling needs vertical speed above minFlingVelocity and greater than horizontal
                // speed, read for the pointer recorded on DOWN and capped at maxFlingVelocity.
                boolean isFling = (Math.abs(initialYVelocity) > minFlingVelocity)
                        && (Math.abs(initialYVelocity) > Math.abs(
                        initialXVelocity));

                int targetOffset = maxOffset;
                // The open-or-close decision runs only while aboveView is displaced; at rest the
                // release falls through to normal dispatch.
                if (aboveView.getScrollY() != 0) {
                    int currentOffset = Math.abs(aboveView.getScrollY());

                    if (isFling) {
                        // A downward fling opens and an upward fling closes, both over 333 ms.
                        if (initialYVelocity > 0) {
                            behindView.setChildrenEnabled(true);
                            // Opening animates if this gesture dragged or the view is short of
                            // open (a tap stopped a settle). Closing animates whenever the view
                            // is displaced.
                            if (wasDragged || currentOffset != targetOffset) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, currentOffset,
                                        0, targetOffset - currentOffset, 333);
                                post(scrollRunnable);
                                // When a settle starts, the release goes only to behindView
                                // instead of through normal dispatch, and false is returned.
                                behindView.dispatchTouchEvent(ev);
                                return false;
                            }
                        } else {
                            behindView.setChildrenEnabled(false);
                            if (currentOffset != 0) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, currentOffset,
                                        0, 0 - currentOffset, 333);
                                post(scrollRunnable);
                                behindView.dispatchTouchEvent(ev);
                                return false;
                            }
                        }

                    } else {
                        // Without a fling, the nearer end wins and a tie opens: with maxOffset
                        // 180, an offset of 90 gives 180 >= 180 and opens over 500 ms, while 89
                        // closes.
                        if (2 * currentOffset >= targetOffset) {
                            behindView.setChildrenEnabled(true);
                            if (wasDragged || currentOffset != targetOffset) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, currentOffset,
                                        0, targetOffset - currentOffset, 500);
                                post(scrollRunnable);
                                behindView.dispatchTouchEvent(ev);
                                return false;
                            }

                        } else {
                            behindView.setChildrenEnabled(false);
                            if (currentOffset != 0) {
                                scroller.forceFinished(true);
                                scroller.startScroll(0, currentOffset,
                                        0, 0 - currentOffset, 500);
                                post(scrollRunnable);
                                behindView.dispatchTouchEvent(ev);
                                return false;
                            }
                        }
                    }
                }
                // Reached when aboveView is at rest, or already fully open on a release that did
                // not drag.
                recycleVelocityTracker();
                break;

            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves aboveView by the finger's change since the last event plus the carried fraction,
     * clamped to scrollY between -maxOffset and 0; positive dy (finger moving up) closes. Example:
     * lastMotionY 100, y 102.7 and residual 0 give dy -2.7, so it scrolls by -2 and keeps -0.7. A
     * next move to 103.5 gives dy -1.5, scrolls -1 and keeps -0.5.
     */
    private void dragContent(float y) {
        float dy = lastMotionY + residualOffset - y;
        if (aboveView.getScrollY() + (int) dy > 0) {
            if (aboveView.getScrollY() != 0) {
                aboveView.scrollTo(0, 0);
            }
        } else if (aboveView.getScrollY() + (int) dy < -maxOffset) {
            aboveView.scrollTo(0, -maxOffset);
        } else {
            // Moves under one pixel scroll nothing and leave residualOffset unchanged.
            if (Math.abs(dy) >= 1) {
                aboveView.scrollBy(0, (int) dy);
                residualOffset = dy - (int) dy;
            }
        }

        lastMotionY = y;
    }

    /**
     * Measures from the down point, not the last move, and runs on each move until it reports a
     * drag: vertical travel must exceed both touchSlop and horizontal travel.
     */
    private void checkDragDirection(float x, float y) {
        int xDiff = (int) Math.abs(x - initialX);
        int yDiff = (int) Math.abs(y - initialY);

        if (yDiff > xDiff && yDiff > touchSlop) {
            beingDragged = true;

        } else {
            beingDragged = false;
        }

    }

    /**
     * Adds the event to the velocity tracker.
     */
    private void trackVelocity(MotionEvent ev) {
        // Obtained lazily on the first event and recycled on UP or CANCEL.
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
     * Content goes to aboveView, the layer that is pulled down; setBackContent fills behindView.
     */
    public void setContent(View view) {
        aboveView.setContent(view);
    }

    public void setBackContent(View view) {
        behindView.setContent(view);
    }

    /**
     * Without a checker, the view does no pulling and dispatches every event normally.
     */
    public void setChecklister(ScrollChecker checker) {
        this.checker = checker;
    }

    /**
     * The listener hears each ACTION_DOWN while a checker is set and touch is enabled.
     */
    public void setOnObbelixTouchLisenter(TouchListener listener) {
        this.touchListener = listener;
    }
}
