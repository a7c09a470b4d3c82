/*
 * Attaches the touch-driven widgets to a plain activity or lays them out directly, feeds them
 * synthetic one- and two-finger MotionEvents, and checks scroll offsets, child sizes, callbacks
 * and drawn pixels. Delayed callbacks and animations run on the paused main looper, so idle
 * advances that looper by a given time. frames steps the system clock in 10 ms slices so that
 * animations which repost themselves can finish. draw and touch come from WidgetsDrawTest.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import static com.obbelix.ailearn.lib.ui.widgets.WidgetsDrawTest.draw;
import static com.obbelix.ailearn.lib.ui.widgets.WidgetsDrawTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obbelix.ailearn.lib.ui.widgets.listener.ImageOverlayListener;
import com.obbelix.res.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/** The touch-driven controls: dragged, pinched, pulled and released, and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTouchTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a two-pointer event with ids 0 and 1; for POINTER_DOWN and POINTER_UP the caller
     * shifts the pointer index into the action.
     */
    static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x0;
        c[0].y = y0;
        c[1].x = x1;
        c[1].y = y1;
        long t = SystemClock.uptimeMillis();
        // After the coordinates come metaState 0, buttonState 0, precision 1 and 1, device 0, edge
        // flags 0, source 0 and flags 0.
        return MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void idle(int ms) {
        // Runs every task due within ms on the looper's clock; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the clock run in 10 ms frames, as animations that repost themselves need. */
    void frames(int ms) {
        for (int t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // At most 5 tasks per frame, so a task that reposts itself at once cannot loop
            // forever; idle(0) then runs whatever is still due.
            for (int k = 0; k < 5 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        idle(0);
    }

    /**
     * A solid-coloured view with fixed LinearLayout params, so the asserts can find it by pixel
     * colour.
     */
    View colour(int color, int w, int h) {
        View v = new View(activity);
        v.setBackgroundColor(color);
        v.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        return v;
    }

    @Test
    public void imageOverlayDragsPinchesSnapsBackAndReportsTaps() {
        ImageOverlay overlay = new ImageOverlay(activity, null);
        int[] taps = new int[2];
        overlay.setCommImageOverlayListener(new ImageOverlayListener() {
            public void onTap() { taps[0]++; }
            public void onLongPress() { taps[1]++; }
        });
        activity.setContentView(overlay, new FrameLayout.LayoutParams(200, 200));
        idle(0);
        Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The 100x50 bitmap is scaled to the 200 px width, 200x100, and centred, so (100,100) is
        // red and (100,20) above it is empty.
        overlay.setBitmap(red);
        assertArrayEquals(new int[]{200, 100}, overlay.getBitmapSize());
        assertEquals(Color.RED, draw(overlay, 200, 200).getPixel(100, 100));
        assertEquals(0, draw(overlay, 200, 200).getPixel(100, 20));

        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Dragging 60 px down moves the image to cover y 190; on release it snaps back, y 190 is
        // empty again, and the drag is not counted as a tap.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 160));
        assertEquals(Color.RED, draw(overlay, 200, 200).getPixel(100, 190));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 160));
        assertEquals(0, draw(overlay, 200, 200).getPixel(100, 190));
        assertEquals(0, taps[0]);

        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A 10 px move still counts as a tap; holding for 600 ms counts as a long press, and its
        // release fires no tap.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 100));
        assertEquals(1, taps[0]);
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        idle(600);
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(1, taps[0]);
        assertEquals(1, taps[1]);

        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 100));
        // The fingers move from 100 px apart to 150 px apart, a factor of 1.5, so 200x100 becomes
        // 300x150.
        overlay.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 150, 100));
        overlay.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 25, 100, 175, 100));
        overlay.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25, 100, 175, 100));
        assertArrayEquals(new int[]{300, 150}, overlay.getBitmapSize());

        // With intercept set, the overlay no longer consumes touches and returns false.
        overlay.setIntercept(true);
        assertFalse(overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100)));
    }

    @Test
    public void overlaysWithoutABitmapDrawNothingAndLeaveTouches() {
        FeedImageOverlay feed = new FeedImageOverlay(activity, null);
        CommImageOverlayView comm = new CommImageOverlayView(activity, null);
        Bitmap empty = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (View v : new View[]{feed, comm}) {
            // A blank bitmap of the same size is the reference: without a bitmap nothing is drawn,
            // a down touch is not consumed and the size reads 0x0.
            assertTrue(empty.sameAs(draw(v, 100, 100)));
            assertFalse(v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50)));
        }
        assertArrayEquals(new int[]{0, 0}, feed.getBitmapSize());
        assertArrayEquals(new int[]{0, 0}, comm.getBitmapSize());
    }

    @Test
    public void splitDrawerLayoutSplitsItsHeightByTheRatio() {
        SplitDrawerLayout split = new SplitDrawerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.initialRatio, "0.5").build());
        split.addView(colour(Color.RED, 200, 10));
        split.addView(colour(Color.BLUE, 200, 10));
        split.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        split.layout(0, 100, 200, 1100);
        assertEquals(500, split.getChildAt(0).getHeight());
        assertEquals(500, split.getChildAt(1).getTop());
        assertEquals(1000, split.getChildAt(1).getBottom());
        Bitmap b = draw(split, 200, 1000);
        // Row 499 is the last red row and row 500 the first blue one.
        assertEquals(Color.RED, b.getPixel(100, 499));
        assertEquals(Color.BLUE, b.getPixel(100, 500));
    }

    @Test
    public void splitDrawerScrollViewResizesItsHeaderAndSnapsItShut() {
        SplitDrawerScrollView scroll = new SplitDrawerScrollView(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View header = colour(Color.RED, 200, 200);
        content.addView(header);
        content.addView(colour(Color.BLUE, 200, 1000));
        scroll.addView(content);
        int[] downs = new int[1];
        scroll.setOnObbelixTouchLisenter(() -> downs[0]++);
        activity.setContentView(scroll, new FrameLayout.LayoutParams(200, 400));
        // The header height is set once the scroll view is attached; the idle then runs the
        // layout.
        scroll.setTopViewHeigth(200);
        idle(0);

        // The down touch fires the touch listener once.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        assertEquals(1, downs[0]);
        // Dragging up 150 px shrinks the 200 px header by that amount to 50, so blue content shows
        // at y 60.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 150));
        idle(0);
        assertEquals(50, header.getHeight());
        assertEquals(Color.BLUE, draw(scroll, 200, 400).getPixel(100, 60));

        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 150));
        // On release the header animates shut to 0 over the stepped frames.
        frames(400);
        assertEquals(0, header.getHeight());
    }

    @Test
    public void wrapWebViewPullsUpToItsLimitAndSpringsBack() {
        WrapWebView wrap = new WrapWebView(activity);
        wrap.setContent(colour(Color.RED, 200, 400));
        wrap.setBackContent(colour(Color.BLUE, 200, 90));
        // The checker always reports the page at its bottom, so every upward drag pulls.
        wrap.setChecklister(() -> true);
        activity.setContentView(wrap, new FrameLayout.LayoutParams(200, 400));
        idle(0);
        // The asserts treat child 1 as the layer whose scrollY tracks the pull.
        View content = wrap.getChildAt(1);

        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        // Two moves of 50 px each give a 50 px pull, so only the movement after the first MOVE
        // counts.
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 250));
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        assertEquals(50, content.getScrollY());
        // The further 200 px drag is capped at 90, the back content's height, which then shows at
        // the bottom at y 395.
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 0));
        assertEquals(90, content.getScrollY());
        assertEquals(Color.BLUE, draw(wrap, 200, 400).getPixel(100, 395));

        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 0));
        // Releasing springs the content back to 0 over the stepped frames.
        frames(400);
        assertEquals(0, content.getScrollY());
        assertEquals(Color.RED, draw(wrap, 200, 400).getPixel(100, 395));
    }

    @Test
    public void pagersAndContainersFollowTheirSwitches() {
        CustomViewPager pager = new CustomViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) {
                View v = colour(Color.GREEN, 10, 10);
                c.addView(v);
                return v;
            }
        });
        activity.setContentView(pager, new FrameLayout.LayoutParams(200, 100));
        idle(0);
        // With scrolling on, the pager takes the down touch; setCanScroll(false) makes both
        // onTouchEvent and onInterceptTouchEvent return false, while pages still draw.
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50)));
        pager.setCanScroll(false);
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50)));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50)));
        assertEquals(Color.GREEN, draw(pager, 200, 100).getPixel(100, 50));

        CustomViewAbove above = new CustomViewAbove(activity);
        above.setContent(colour(Color.RED, 10, 10));
        // A second setContent replaces the first child, leaving one, which is stretched to the 100
        // px width.
        above.setContent(colour(Color.BLUE, 10, 10));
        assertEquals(1, above.getChildCount());
        assertEquals(Color.BLUE, draw(above, 100, 50).getPixel(99, 49));
        assertEquals(100, above.getChildAt(0).getWidth());

        CommStaggeredGridView stagger = new CommStaggeredGridView(activity, null);
        stagger.addView(colour(Color.RED, 100, 20));
        stagger.addView(colour(Color.BLUE, 100, 20));
        // The two 20 px children stack, so the blue second one covers y 30.
        assertEquals(Color.BLUE, draw(stagger, 100, 40).getPixel(50, 30));

        AnimationScrollView scroll = new AnimationScrollView(activity, null);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(colour(Color.RED, 100, 100));
        column.addView(colour(Color.BLUE, 100, 100));
        scroll.addView(column);
        FrameLayout holder = new FrameLayout(activity);
        holder.addView(scroll);
        draw(holder, 100, 100);
        // scrollTo followed by computeScroll moves the column by 100 px, so the blue child fills
        // the window.
        scroll.scrollTo(0, 100);
        scroll.computeScroll();
        assertEquals(Color.BLUE, draw(holder, 100, 100).getPixel(50, 50));
    }

    @Test
    public void tabStripKeepsItsPositionAndTheFirstLayoutSyncsItWithThePager() {
        CommPagerSlidingTabStrip strip = new CommPagerSlidingTabStrip(activity, null);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
        });
        pager.setCurrentItem(2, false);
        // Pager and listener are linked by setting the strip's fields directly, and the global
        // layout is dispatched by hand to run the first sync.
        strip.viewPager = pager;
        InitialScrollListener listener = new InitialScrollListener();
        listener.strip = strip;
        activity.setContentView(strip);
        strip.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        strip.getViewTreeObserver().dispatchOnGlobalLayout();
        // The first layout copies the pager's current item, 2, into currentPosition.
        assertEquals(2, strip.currentPosition);

        Parcelable saved = strip.onSaveInstanceState();
        strip.currentPosition = 0;
        // A second layout does not sync again: the reset 0 stays.
        strip.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, strip.currentPosition);
        // Restoring the saved state brings back position 2.
        strip.onRestoreInstanceState(saved);
        assertEquals(2, strip.currentPosition);
        draw(strip, 200, 50);
    }

    @Test
    public void overlaysBelowTheirParentsTopShowTheImageAndDragItUnderTheFinger() {
        Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.BLUE);
        // tall is red in its top 100 px and blue below, so which half shows at a point reveals how
        // far the drawn image has moved.
        Canvas top = new Canvas(tall);
        top.clipRect(0, 0, 100, 100);
        top.drawColor(Color.RED);
        ImageOverlay overlay = new ImageOverlay(activity, null);
        CommImageOverlayView comm = new CommImageOverlayView(activity, null);
        FeedImageOverlay feed = new FeedImageOverlay(activity, null);
        for (View v : new View[]{overlay, comm, feed}) {
            draw(v, 200, 200);
        }
        overlay.setBitmap(red);
        comm.setBitmap(red);
        feed.setBitmap(tall);
        // Before any touch, y 170 falls in the red top half of the image.
        assertEquals(Color.RED, draw(feed, 200, 200).getPixel(100, 170));

        // each 150 px below its parent's top; touched on the image, in its own coordinates
        for (View v : new View[]{overlay, comm, feed}) {
            // Each is laid out 150 px below the parent's top; touch coordinates stay local, so a
            // down at (100,100) lands on the image.
            v.layout(0, 150, 200, 350);
            v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        }
        // overlay and comm are dragged 60 px down so their red image reaches y 190; feed is
        // dragged 60 px up, bringing its blue half to y 170.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 160));
        comm.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 160));
        feed.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 40));
        assertEquals(Color.RED, draw(overlay, 200, 200).getPixel(100, 190));
        assertEquals(Color.RED, draw(comm, 200, 200).getPixel(100, 190));
        assertEquals(Color.BLUE, draw(feed, 200, 200).getPixel(100, 170));
    }

    @Test
    public void wrapWebViewScrollsItsPageAndPullsUpOnlyAtThePageBottom() {
        WrapWebView wrap = new WrapWebView(activity);
        ScrollView page = new ScrollView(activity);
        View tall = colour(Color.RED, 200, 2000);
        // The minimum height keeps the child 2000 px tall, so the ScrollView has room to scroll.
        tall.setMinimumHeight(2000);
        page.addView(tall);
        wrap.setContent(page);
        // At the bottom means the inner ScrollView cannot scroll further down.
        wrap.setChecklister(new WrapWebView.WebScrollChecker() {
            public boolean isAtBottom() { return !page.canScrollVertically(1); }
        });
        activity.setContentView(wrap, new FrameLayout.LayoutParams(200, 400));
        draw(wrap, 200, 400);
        View content = wrap.getChildAt(1);

        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        // Away from the bottom, upward moves scroll the page itself and the wrapper's content is
        // not pulled.
        for (int y = 250; y >= 100; y -= 50) wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, y));
        assertEquals(0, content.getScrollY());
        assertTrue(page.getScrollY() > 0);
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));

        // At 1600 the 400 px window reaches the end of the 2000 px child, so the next drag pulls
        // the content by 50.
        page.scrollTo(0, 1600);
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 250));
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        assertEquals(50, content.getScrollY());
        // a gesture the parent takes over (CANCEL) springs back too
        wrap.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 100, 200));
        frames(400);
        assertEquals(0, content.getScrollY());
    }
}
