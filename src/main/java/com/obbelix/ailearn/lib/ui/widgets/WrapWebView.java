/*
 * Lets the user pull a content layer up past the bottom of its scrollable content to uncover a
 * strip of a view behind it, which springs back on release. The constructor stacks backLayout,
 * hidden at first, under contentLayout, and setContent and setBackContent fill them. Once a
 * WebScrollChecker is set, dispatchTouchEvent detects a vertical drag past touchSlop. While the
 * checker reports the bottom, it moves contentLayout up through dragContent by up to bottomHeight
 * pixels. UP or CANCEL clears the drag state and animates the scroll back to 0.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class WrapWebView extends RelativeLayout {

    /**
     * Quintic ease-out: fast start, 0.96875 of the way at half the duration.
     */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public WrapWebView(Context context) {
        this(context, null);
    }

    public WrapWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Distance in pixels a touch can move before it is treated as a drag.
     */
    private int touchSlop;

    /**
     * The last motion y value
     */
    private float lastY;
    private float initialY;
    /**
     * Fraction of a pixel carried from one dragContent step to the next.
     */
    private float residualOffset;

    private boolean beingDragged;

    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private WebScrollChecker checker;
    private FrameLayout contentLayout;
    private FrameLayout backLayout;
    /**
     * Maximum upward scroll of contentLayout in pixels, changed through setBottomHeight.
     */
    private int bottomHeight = 90;

    /**
     * Applies the scroller's Y directly as contentLayout's scrollY, reposting until the
     * spring-back ends.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            contentLayout.scrollTo(0, currY);
            post(this);
        }
    };

    public interface WebScrollChecker {
        boolean isAtBottom();
    }

    public WrapWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        scroller = new Scroller(context, INTERPOLATOR);

        touchSlop = configuration.getScaledTouchSlop();

        backLayout = new FrameLayout(context);
        // Stays hidden until the first move; once shown, nothing here hides it again.
        backLayout.setVisibility(INVISIBLE);
        LayoutParams belowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(backLayout, belowParams);

        contentLayout = new FrameLayout(context);
        LayoutParams aboveParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(contentLayout, aboveParams);

    }

    public void setChecklister(WebScrollChecker c) {
        this.checker = c;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public WrapWebView(Activity activity, int layoutRes) {
        this(activity, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (checker == null) {
            return super.dispatchTouchEvent(ev);
        }
        trackVelocity(ev);

        float y;
        int action = ev.getAction();
        // The raw action is compared without masking, so pointer-down and pointer-up actions of
        // extra fingers match no case and only go to the children.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // a new touch stops a spring-back still running
                scroller.forceFinished(true);
                lastY = ev.getY();
                initialY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (backLayout.getVisibility() != VISIBLE) {
                    backLayout.setVisibility(VISIBLE);
                }

                y = ev.getY();
                // A displaced content layer always follows the finger. Every branch returns, so
                // MOVE never falls into the release case.
                if (beingDragged) {
                    if (contentLayout.getScrollY() != 0) {
                        dragContent(y);
                        return true;
                    } else {
                        if (!checker.isAtBottom()) {
                            lastY = y;
                            return super.dispatchTouchEvent(ev);
                        } else {
                            // At the bottom with the content in place, downward moves reach the
                            // children. Only upward moves start pulling the content up.
                            if (contentLayout.getScrollY() == 0 && y > lastY) {
                                lastY = y;
                                return super.dispatchTouchEvent(ev);
                            }
                            dragContent(y);
                            return true;

                        }
                    }
                } else {
                    updateBeingDragged(y);
                    lastY = y;
                    return super.dispatchTouchEvent(ev);
                }

            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Drag state and carried fraction are cleared so the next gesture starts fresh.
                beingDragged = false;
                lastY = 0;
                initialY = 0;
                residualOffset = 0;

                // Release always springs back over 300 ms; nothing keeps the content pulled.
                if (contentLayout.getScrollY() != 0) {
                    scroller.forceFinished(true);
                    scroller.startScroll(0, contentLayout.getScrollY(),
                            0, -contentLayout.getScrollY(), 300);
                    post(scrollRunnable);
                }

                recycleVelocityTracker();
                break;

            }

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only vertical travel from the down point counts, with no comparison against horizontal
     * travel.
     */
    private void updateBeingDragged(float y) {

        int yDiff = (int) Math.abs(y - initialY);

        if (yDiff > touchSlop) {
            beingDragged = true;
        } else {
            beingDragged = false;
        }

    }

    /**
     * Scrolls contentLayout by the finger's upward change plus the carried fraction, clamped to
     * 0..bottomHeight. With bottomHeight 90, at scrollY 80 a dy of 15 would reach 95, so it snaps
     * to 90. At scrollY 5 a dy of -8 would go below 0, so it snaps to 0.
     */
    private void dragContent(float y) {
        float dy = lastY + residualOffset - y;
        if (contentLayout.getScrollY() + (int) dy < 0) {
            if (contentLayout.getScrollY() != 0) {
                contentLayout.scrollTo(0, 0);
            }
        } else if (contentLayout.getScrollY() + (int) dy > bottomHeight) {
            contentLayout.scrollTo(0, bottomHeight);
        } else {
            if (Math.abs(dy) >= 1) {
                contentLayout.scrollBy(0, (int) dy);
            }
            // The fraction is kept even when the move was under a pixel, so small moves add up.
            residualOffset = dy - (int) dy;

        }

        lastY = y;
    }

    /**
     * Adds the event to the velocity tracker.
     */
    private void trackVelocity(MotionEvent ev) {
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
     * The back view is anchored to the bottom, so this is also how many pixels of its lower edge
     * show at full pull.
     */
    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * Replaces any existing content with the given view, which fills contentLayout.
     */
    public void setContent(View view) {
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();

        }
        contentLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setBackContent(View view) {
        if (backLayout.getChildCount() > 0) {
            backLayout.removeAllViews();
        }
        // Back content is bottom-aligned at its own height, so pulling the content up reveals its
        // lower edge first.
        backLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
