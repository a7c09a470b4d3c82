/*
 * Builds each drawing widget in a plain Robolectric activity, lays it out at a fixed size and
 * renders it into a real bitmap under native graphics mode. The tests then assert pixel colours,
 * visibility and measured sizes before and after the calls that change the widget's state. The
 * static draw and touch helpers are also used by the list and touch test classes, which import
 * them. Comparing two bitmaps with sameAs is how a test shows that a call changed, or restored,
 * what is drawn.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.ailearn.lib.ui.extensions.ToastKt;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The drawing controls: built, measured, laid out and drawn on a Bitmap, then driven by their calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsDrawTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity to use as the views'
     * context.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs and a layout at the origin make the view fill a w by h ARGB_8888 bitmap; each
     * call returns a fresh bitmap, so earlier results stay comparable.
     */
    static Bitmap draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant with metaState 0; callers reuse the same
        // coordinates for DOWN and UP to make a tap.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Pairs values[i] with ids[i], so ids must be at least as long as values.
     */
    AttributeSet attrs(String[] values, int... ids) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < values.length; i++) {
            b.addAttribute(ids[i], values[i]);
        }
        return b.build();
    }

    @Test
    public void alphabetIndexBarReportsTheTouchedLetterAndHighlightsIt() {
        AlphabetIndexBar bar = new AlphabetIndexBar(activity, null);
        TextView bubble = new TextView(activity);
        String[] touched = new String[1];
        bar.setIndexBubble(bubble);
        bar.setOnTouchingLetterChangedListener(s -> touched[0] = s);
        // The idle bitmap is the reference: the touch at y 55, which the test expects to hit F,
        // must change the drawing, and lifting the finger must restore it exactly.
        Bitmap idle = draw(bar, 20, 270);

        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 55));
        assertEquals("F", touched[0]);
        assertEquals("F", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertFalse(idle.sameAs(draw(bar, 20, 270)));

        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 55));
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        assertTrue(idle.sameAs(draw(bar, 20, 270)));
    }

    @Test
    public void circleFlowIndicatorDrawsTheActiveDotInItsColours() {
        CircleFlowIndicator dots = new CircleFlowIndicator(activity,
                attrs(new String[]{"#FF0000", "5px"}, R.attr.activeColor, R.attr.radius));
        assertEquals(Color.RED, draw(dots, 30, 10).getPixel(5, 5));
        dots.setActiveColor(Color.BLUE);
        assertEquals(Color.BLUE, draw(dots, 30, 10).getPixel(5, 5));
    }

    @Test
    public void progressBarsDrawTheirProgress() {
        CustomProgressBar bar = new CustomProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(5);
        // Low values are raised: a progress of 5 reads back as 18, while 90 passes unchanged.
        assertEquals(18, bar.getProgress());
        bar.setProgress(90);
        assertEquals(90, bar.getProgress());
        Bitmap centred = draw(bar, 300, 40);
        bar.setShowProgressCenter(false);
        // Turning off the centred progress text must change the drawing, which shows the text was
        // drawn at 90.
        assertFalse(centred.sameAs(draw(bar, 300, 40)));

        RoundProgressBar round = new RoundProgressBar(activity,
                attrs(new String[]{"#0000FF", "#FF0000", "#FF0000", "4px", "8px"}, R.attr.roundColorDefault,
                        R.attr.roundColorStart, R.attr.roundColorEnd, R.attr.roundProgressMargin, R.attr.roundProgressWidth));
        round.setShowText(false);
        // With max 0 nothing counts as progress, so the ring point (90,50) on the right shows the
        // default blue.
        round.setMax(0);
        assertEquals(Color.BLUE, draw(round, 100, 100).getPixel(90, 50));
        round.setProgress(50);
        // At 50 the filled half covers the right point (90,50), drawn red, but not the left point
        // (10,50), which stays blue.
        assertEquals(Color.RED, draw(round, 100, 100).getPixel(90, 50));
        assertEquals(Color.BLUE, draw(round, 100, 100).getPixel(10, 50));
    }

    @Test
    public void roundAvatarMasksTheImageToAnOvalAndTintsIt() {
        RoundAvatarImageView avatar = new RoundAvatarImageView(activity, null);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap plain = draw(avatar, 40, 40);
        // The corner (1,1) lies outside the oval inscribed in the 40 px square, so it stays fully
        // transparent; the centre is red once its alpha is forced to opaque for the comparison.
        assertEquals(0, Color.alpha(plain.getPixel(1, 1)));
        assertEquals(Color.RED, plain.getPixel(20, 20) | 0xFF000000);

        avatar.setGreyLayerEnabled(true);
        // The grey layer darkens the image, so the centre's red channel drops below the plain
        // drawing's.
        assertTrue(Color.red(draw(avatar, 40, 40).getPixel(20, 20)) < Color.red(plain.getPixel(20, 20)));
    }

    @Test
    public void textViewsCentreTheirIconAndReserveTheUnderline() {
        DrawableCenterTextView text = new DrawableCenterTextView(activity, null);
        text.setText("AB");
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(Color.GREEN);
        icon.setSize(10, 10);
        text.setLeftDrawable(icon);
        Bitmap b = draw(text, 200, 30);
        // Icon and text are centred together: free space is 200 minus the text width minus the 10
        // px icon, halved, so the icon starts there and its middle is start+5, while pixel (5,15)
        // near the edge must not be green.
        int start = (int) ((200 - text.getPaint().measureText("AB") - 10) / 2);
        assertEquals(Color.GREEN, b.getPixel(start + 5, 15));
        assertNotEquals(Color.GREEN, b.getPixel(5, 15));

        DoubleUnderlineTextView underline = new DoubleUnderlineTextView(activity, null);
        // The default bottom padding is 3 dp kept for the underline, e.g. 3 px at density 1 or 6
        // px at density 2; a larger padding set later is kept as given.
        int offset = Math.round(3 * activity.getResources().getDisplayMetrics().density);
        assertEquals(offset, underline.getPaddingBottom());
        underline.setPadding(0, 0, 0, offset + 7);
        assertEquals(offset + 7, underline.getPaddingBottom());
        underline.setUnderlineColor(Color.RED);
        underline.setText("下划线");
        // Only shows that drawing with an underline colour set completes without throwing.
        draw(underline, 100, 40);
    }

    @Test
    public void functionEntryBarShowsItsTitleAndWorksAsASwitch() {
        FunctionEntryBar bar = new FunctionEntryBar(activity, attrs(new String[]{"设置", "true"},
                R.attr.functionTitle, R.attr.functionSwitch));
        boolean[] state = new boolean[1];
        bar.setOnSwitchChangeListener((v, selected) -> state[0] = selected);
        assertEquals("设置", bar.getTitle().toString());

        // A click toggles the switch on and selects the arrow; setSwitch(false) also notifies the
        // listener and changes the drawing.
        bar.getArrowImg().performClick();
        assertTrue(state[0]);
        assertTrue(bar.getArrowImg().isSelected());
        Bitmap on = draw(bar, 300, 50);
        bar.setSwitch(false);
        assertFalse(state[0]);
        assertFalse(on.sameAs(draw(bar, 300, 50)));

        // A message shows the red point, a hint shows the hint text, and hideArrow removes the
        // arrow from layout with GONE.
        bar.setRedMessage("3");
        assertEquals(View.VISIBLE, bar.getRedPoint().getVisibility());
        bar.setTvHintMessage("已绑定");
        assertEquals(View.VISIBLE, bar.getTvHintMessage().getVisibility());
        bar.hideArrow();
        assertEquals(View.GONE, bar.getArrowImg().getVisibility());
        draw(bar, 300, 50);
    }

    @Test
    public void messageViewsAndToastShowTheirText() {
        CommTipMessageView tip = new CommTipMessageView(activity, null);
        // Drawn with no attributes, to show it renders on its defaults.
        draw(tip, 100, 40);

        FeedLoadingView loading = new FeedLoadingView(activity,
                attrs(new String[]{"@color/theme_color_1"}, R.attr.feedLoadBackground));
        loading.setMessageText("空");
        // With only a message the loading image stays INVISIBLE; setting a static background shows
        // it together with the hint text.
        assertEquals(View.INVISIBLE, loading.findViewById(R.id.feed_loading_img).getVisibility());
        loading.setStaticBackground(R.color.button_bg_normal_1);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.feed_loading_img).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.feed_hint_text).getVisibility());
        draw(loading, 100, 100);

        // The two calls differ in both flags and gravity: the first gives a TOP toast offset by 50
        // dp using toast_text, the second an unshifted long toast using comm_tip_msg_tv.
        ToastKt.showToastWithGravity(activity, "已保存", false, Gravity.TOP, true);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), toast.getYOffset());
        assertEquals("已保存", ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        ToastKt.showToastWithGravity(activity, "失败", true, Gravity.CENTER, false);
        toast = ShadowToast.getLatestToast();
        assertEquals(0, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("失败", ((TextView) toast.getView().findViewById(R.id.comm_tip_msg_tv)).getText().toString());
    }

    @Test
    public void gridsAndListsDrawDividersAndShowEveryRow() {
        String[] items = {"1", "2", "3", "4", "5", "6"};
        GridViewWithDivider grid = new GridViewWithDivider(activity, null);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // The first draw lays the cells out so the first cell's bottom is known; the horizontal
        // divider there is black with non-zero alpha by default.
        draw(grid, 300, 400);
        View first = grid.getChildAt(0);
        int lineY = first.getBottom();
        int line = draw(grid, 300, 400).getPixel(50, lineY);
        assertTrue(Color.alpha(line) > 0 && (line & 0xFFFFFF) == 0);
        grid.setDividerColor(Color.RED);
        // After setDividerColor the vertical divider at the first cell's right edge is drawn red.
        assertEquals(0xFF0000, draw(grid, 300, 400).getPixel(first.getRight(), 5) & 0xFFFFFF);

        GridViewInScrollView inScroll = new GridViewInScrollView(activity, null);
        inScroll.setNumColumns(2);
        inScroll.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        CustomListView list = new CustomListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // Both are measured with AT_MOST 30 yet report more than 30, so they grow to show every
        // row instead of keeping to the given limit.
        for (View v : new View[]{inScroll, list}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.AT_MOST));
            assertTrue(v.getMeasuredHeight() > 30);
        }
        NoScrollWebView web = new NoScrollWebView(activity, null);
        web.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        // With nothing loaded the web view measures 0 high even under an EXACTLY 30 spec.
        assertEquals(0, web.getMeasuredHeight());
    }

    @Test
    public void roundAvatarRedrawsOnAClearLayerAndTakesAZeroHeight() {
        RoundAvatarImageView avatar = new RoundAvatarImageView(activity, null);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        draw(avatar, 40, 40);
        avatar.setImageDrawable(null);
        // Clearing the image must leave the centre fully transparent, so each draw starts from a
        // clear layer instead of keeping the earlier red.
        assertEquals(0, draw(avatar, 40, 40).getPixel(20, 20));
        // Laying out at zero height must not throw.
        avatar.layout(0, 0, 40, 0);
    }

    @Test
    public void feedLoadingViewShowsTheMessageItIsGiven() {
        FeedLoadingView loading = new FeedLoadingView(activity, null);
        loading.setMessageText("暂无数据");
        assertEquals("暂无数据", ((TextView) loading.findViewById(R.id.feed_hint_text)).getText().toString());
    }

    @Test
    public void obbelixDialogKeepsItsCustomViewOverARestartAndClosesWhenRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        TextView custom = new TextView(screen.get());
        // show() commits a fragment transaction, so the looper is idled before the lifecycle is
        // driven.
        new CommObbelixDialog.Builder().setCenterCustomerView(custom).build().show(screen.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // home and back: the dialog's onStart runs again
        screen.pause().stop().restart().start().resume();
        // The custom view stays attached and shown after onStart runs a second time.
        assertTrue(custom.isShown());

        // The dialog is not restored: the recreated activity's fragment manager holds no
        // fragments.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
