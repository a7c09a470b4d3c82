/*
 * Fills the list and flow widgets from adapters, attaches them to a plain activity or measures
 * them directly, and checks their load-more callbacks, footers, pinned headers and row layout.
 * showAndScrollToEnd drives a list to its end by touch-state scrolling so the load-more logic
 * runs. Groups is a fixed expandable adapter that also records which groups the flow list asked to
 * configure a header for. The draw and touch helpers come from WidgetsDrawTest.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import static com.obbelix.ailearn.lib.ui.widgets.WidgetsDrawTest.draw;
import static com.obbelix.ailearn.lib.ui.widgets.WidgetsDrawTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.res.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The list and flow controls: filled from adapters, laid out, drawn and scrolled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsListTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Layout params, minimum height and width together keep a cell at exactly w by h whatever its
     * text; it is clickable so it takes the touch down.
     */
    TextView cell(String text, int w, int h) {
        TextView v = new TextView(activity);
        v.setText(text);
        v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        v.setMinHeight(h);
        v.setWidth(w);
        v.setClickable(true);
        return v;
    }

    /**
     * Labels row 0 to row n-1, giving n distinct items.
     */
    String[] rows(int n) {
        String[] s = new String[n];
        for (int i = 0; i < n; i++) s[i] = "row " + i;
        return s;
    }

    /** Shows the list 200x300 in the activity, then scrolls it by touch to its end. */
    void showAndScrollToEnd(AbsListView list) {
        // The list must be attached and laid out before it can scroll, hence the idle that
        // follows.
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // 20 steps of 200 px, 4000 px in all, outrun 30 rows in a 300 px window, so the list
        // reaches its end; the second idle runs anything posted on the way.
        for (int i = 0; i < 20; i++) list.scrollListBy(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Groups of 5 children each, as an expandable adapter. */
    static class Groups extends BaseExpandableListAdapter implements FlowExpandableListView.FlowAdapter {
        /**
         * state holds one value per group, written by the flow list through setGroupState;
         * headerGroups logs every group passed to applyHeader, duplicates included.
         */
        final int groups;
        final int[] state;
        final List<Integer> headerGroups = new ArrayList<>();

        Groups(int groups) {
            this.groups = groups;
            state = new int[groups];
        }

        public int getGroupCount() { return groups; }
        public int getChildrenCount(int g) { return 5; }
        public Object getGroup(int g) { return g; }
        public Object getChild(int g, int c) { return c; }
        public long getGroupId(int g) { return g; }
        public long getChildId(int g, int c) { return c; }
        public boolean hasStableIds() { return true; }
        public boolean isChildSelectable(int g, int c) { return true; }

        public View getGroupView(int g, boolean expanded, View convert, ViewGroup parent) {
            // Group rows reuse the child view with child index -1, so a group row reads as g.-1.
            return getChildView(g, -1, false, convert, parent);
        }

        public View getChildView(int g, int c, boolean last, View convert, ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            v.setText(g + "." + c);
            // A 40 px minimum makes 20 collapsed groups taller than the 300 px window.
            v.setMinHeight(40);
            return v;
        }

        public int getGroupState(int g) { return state[g]; }
        /**
         * Every child reports state 1.
         */
        public int getChildState(int g, int c) { return 1; }
        public void applyHeader(View v, int g, int c, int alpha) { headerGroups.add(g); }
        public void setGroupState(int g, int s) { state[g] = s; }
    }

    @Test
    public void loadMoreListAsksForTheNextPageAtItsEndThenShowsAllLoaded() {
        LoadMoreListView list = new LoadMoreListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(30)));
        int[] loads = new int[1];
        int[] forwarded = new int[1];
        // The load listener counts requests, and the separate scroll listener checks that scroll
        // events still reach the caller's own listener.
        list.setOnLoadMoreListener(() -> loads[0]++);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView v, int s) { }
            public void onScroll(AbsListView v, int first, int visible, int total) { forwarded[0]++; }
        });
        showAndScrollToEnd(list);
        // Exactly one load although the list kept scrolling past the end, so the request is not
        // repeated while it is pending.
        assertEquals(1, loads[0]);
        assertTrue(forwarded[0] > 0);
        TextView footerText = list.findViewById(R.id.skin_pull_to_load_text);
        // While a page is requested, the footer shows the loading text.
        assertEquals("正在加载...", footerText.getText().toString());

        // showAllLoaded swaps the footer to the all-loaded text and hides its progress spinner.
        list.showAllLoaded();
        assertEquals("没有更多了", footerText.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.skin_pull_to_load_progress).getVisibility());
        draw(list, 200, 300);
    }

    @Test
    public void loadMoreExpandableListsAskForTheNextPageAtTheirEnd() {
        LoadMoreExpandableListView plain = new LoadMoreExpandableListView(activity, null);
        CommLoadMoreExpandableListView comm = new CommLoadMoreExpandableListView(activity, null);
        int[] loads = new int[2];
        plain.setOnLoadMoreListener(() -> loads[0]++);
        comm.setOnLoadMoreListener(() -> loads[1]++);
        // The same flow runs for both list types; each is attached in turn, replacing the previous
        // content view.
        for (android.widget.ExpandableListView list : new android.widget.ExpandableListView[]{plain, comm}) {
            // 20 collapsed groups of 40 px exceed the 300 px window, so scrolling can reach an
            // end.
            list.setAdapter(new Groups(20));
            showAndScrollToEnd(list);
            draw(list, 200, 300);
        }
        assertEquals(1, loads[0]);
        assertEquals(1, loads[1]);

        comm.setLoadMoreText("到底了");
        assertEquals("到底了", ((TextView) comm.findViewById(R.id.comm_pull_to_load_tv)).getText().toString());
        // GONE removes the footer view itself, so the footer count drops to 0.
        comm.applyFootVisibility(View.GONE);
        assertEquals(0, comm.getFooterViewsCount());
        plain.showAllLoaded();
        assertEquals(View.GONE, plain.findViewById(R.id.skin_pull_to_load_progress).getVisibility());
    }

    @Test
    public void flowListTogglesGroupsPinsTheHeaderAndLoadsTheNextPage() {
        // groupClickEnable true lets a group click expand and collapse the group.
        FlowExpandableListView list = new FlowExpandableListView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.groupClickEnable, "true").build());
        Groups groups = new Groups(3);
        list.setAdapter(groups);
        TextView header = new TextView(activity);
        header.setText("header");
        header.setBackgroundColor(Color.RED);
        // The red header is expected pinned at the top, so pixel (150,2) of the drawn list is red.
        list.setHeaderView(header);
        int[] loads = new int[1];
        list.setOnLoadNextPageListener(() -> loads[0]++);
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();

        // A click on group 1 expands it and writes state 1 to the adapter; a second click
        // collapses it again.
        list.onGroupClick(list, null, 1, 1);
        assertTrue(list.isGroupExpanded(1));
        assertEquals(1, groups.getGroupState(1));
        list.onGroupClick(list, null, 1, 1);
        assertFalse(list.isGroupExpanded(1));

        // Group 0 was at the top when the list was laid out, so the header was configured for it.
        assertTrue(groups.headerGroups.contains(0));
        assertEquals(Color.RED, draw(list, 200, 300).getPixel(150, 2));
        // Three groups fit in 300 px, so the list is already at its end and an idle state asks for
        // the next page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void pinnedHeaderListDrawsTheHeaderTheAdapterAsksFor() {
        CommPinnedHeaderListView list = new CommPinnedHeaderListView(activity, null);
        int[] alpha = {-1};
        class Adapter extends ArrayAdapter<String> implements CommPinnedHeaderListView.PinnedHeaderAdapter {
            Adapter() { super(activity, android.R.layout.simple_list_item_1, rows(20)); }
            /**
             * State 1 for position 0 asks for the header, 0 elsewhere for none; the adapter
             * records the alpha it is given, expected 255, fully opaque.
             */
            public int getPinnedHeaderState(int position) { return position == 0 ? 1 : 0; }
            public void configurePinnedHeader(View v, int position, int a) { alpha[0] = a; }
        }
        list.setAdapter(new Adapter());
        View header = cell("A", 200, 30);
        header.setBackgroundColor(Color.BLUE);
        list.setPinnedHeaderView(header);
        // Drawing lays the list out and configures the header for the first visible position, 0.
        assertEquals(Color.BLUE, draw(list, 200, 300).getPixel(150, 5));
        assertEquals(255, alpha[0]);

        // Position 5 has state 0, so the header is no longer drawn at (150,5).
        list.configureHeaderView(5);
        assertTrue(Color.BLUE != draw(list, 200, 300).getPixel(150, 5));
    }

    @Test
    public void answerListLaysOutOneOrTwoColumnsAndReportsTheTappedItem() {
        AnswerListView answers = new AnswerListView(activity, null);
        answers.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"A", "B", "C"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(getItem(position), 100, 40);
            }
        });
        int[] clicked = {-1};
        answers.setItemClickListener((parent, view, index) -> clicked[0] = index);
        draw(answers, 300, 400);
        // gap is the spacing the list puts between rows: the second row's top minus the first
        // row's 40 px height.
        int gap = answers.getChildAt(1).getTop() - 40;
        answers.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        // In one column each of the 3 rows takes its height plus one gap, e.g. with a 10 px gap
        // 3*(40+10) = 150.
        assertEquals(3 * (40 + gap), answers.getMeasuredHeight());

        // y = 40+gap+10 falls 10 px into the second row, so the tap reports index 1.
        answers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 40 + gap + 10));
        answers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 40 + gap + 10));
        assertEquals(1, clicked[0]);

        // In two columns B sits beside A at top 0 and C starts the second row at 40+gap; the
        // height is C's bottom plus one trailing gap.
        answers.setIsDoubleColumn(true);
        draw(answers, 300, 400);
        assertEquals(0, answers.getChildAt(1).getTop());
        assertEquals(40 + gap, answers.getChildAt(2).getTop());
        answers.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(answers.getChildAt(2).getBottom() + gap, answers.getMeasuredHeight());
    }

    @Test
    public void tagViewWrapsTagsIntoRows() {
        EssayHistoryTagView tags = new EssayHistoryTagView(activity, null);
        // 10 px between tags in a row and 5 px between rows.
        tags.setmHorizGap(10);
        tags.setmVertiGap(5);
        tags.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"语文", "数学", "英语"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(getItem(position), 80, 30);
            }
        });
        // Under AT_MOST 300 all three 80 px tags fit one row, 3*80+2*10 = 260 wide and 30 high, so
        // the width shrinks to the content.
        tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), 0);
        assertEquals(260, tags.getMeasuredWidth());
        assertEquals(30, tags.getMeasuredHeight());

        // At 200 px only two fit, 80+10+80 = 170, so the third wraps: 30+5+30 = 65 high, the
        // second tag at left 90 and the third at top 35.
        tags.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), 0);
        assertEquals(65, tags.getMeasuredHeight());
        draw(tags, 200, 65);
        assertEquals(90, tags.getChildAt(1).getLeft());
        assertEquals(35, tags.getChildAt(2).getTop());

        // padding and an exact width count in the measured size
        tags.setPadding(10, 10, 10, 10);
        // With 10 px padding on each side an EXACTLY 300 width is kept, and the single row gives
        // 10+30+10 = 50 high.
        tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(300, tags.getMeasuredWidth());
        assertEquals(50, tags.getMeasuredHeight());
        // At AT_MOST 200 the inner width of 180 still holds two tags, so the third wraps:
        // 10+30+5+30+10 = 85 high, and the third tag ends at 10+30+5+30 = 75.
        tags.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), 0);
        assertEquals(200, tags.getMeasuredWidth());
        assertEquals(85, tags.getMeasuredHeight());
        tags.layout(0, 0, 200, 85);
        assertEquals(75, tags.getChildAt(2).getBottom());
    }

    @Test
    public void loadMoreListsAskAgainOnceAPageWithMoreLeftHasArrived() {
        LoadMoreListView list = new LoadMoreListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(30)));
        LoadMoreExpandableListView plain = new LoadMoreExpandableListView(activity, null);
        plain.setAdapter(new Groups(20));
        CommLoadMoreExpandableListView comm = new CommLoadMoreExpandableListView(activity, null);
        comm.setAdapter(new Groups(20));
        int[] loads = new int[3];
        list.setOnLoadMoreListener(() -> loads[0]++);
        plain.setOnLoadMoreListener(() -> loads[1]++);
        comm.setOnLoadMoreListener(() -> loads[2]++);
        // Each runnable tells its list that a page arrived with more left, by clearing the
        // all-loaded flag.
        Runnable[] pageArrived = {() -> list.setIsAllLoaded(false), () -> plain.setIsAllLoaded(false),
                () -> comm.setIsAllLoaded(false)};
        AbsListView[] lists = {list, plain, comm};
        for (int i = 0; i < lists.length; i++) {
            showAndScrollToEnd(lists[i]);
            pageArrived[i].run();
            // Scrolling 600 px back and then 4000 px to the end again must trigger exactly one
            // more load, 2 in total.
            lists[i].scrollListBy(-600);
            for (int k = 0; k < 20; k++) lists[i].scrollListBy(200);
            assertEquals(2, loads[i]);
        }
    }

    @Test
    public void flowListAsksForTheNextPageOnceUntilItArrives() {
        FlowExpandableListView list = new FlowExpandableListView(activity, null);
        Groups groups = new Groups(3);
        list.setAdapter(groups);
        int[] loads = new int[1];
        list.setOnLoadNextPageListener(() -> loads[0]++);
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 300));
        shadowOf(Looper.getMainLooper()).idle();
        // Two idle states in a row give one load, since the request stays pending until data
        // arrives.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        // A data change re-arms the request, so the next idle state asks again.
        groups.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }

    @Test
    public void answerListMeasuresWithoutAWidthInEitherMode() {
        AnswerListView answers = new AnswerListView(activity, null);
        answers.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(3)));
        // Spec 0 is UNSPECIFIED with size 0; the list must measure 0 wide in both modes without
        // throwing.
        answers.measure(0, 0);
        assertEquals(0, answers.getMeasuredWidth());
        answers.setIsDoubleColumn(true);
        answers.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), 0);
        assertEquals(0, answers.getMeasuredWidth());
    }

    @Test
    public void answerListInTwoColumnsKeepsEveryRowInAScrollView() {
        AnswerListView answers = new AnswerListView(activity, null);
        answers.setIsDoubleColumn(true);
        answers.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(6)));
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        answers.measure(width, 0);
        int full = answers.getMeasuredHeight();
        // An UNSPECIFIED height with a 50 hint must still give the full height of every row, the
        // same as with no height spec.
        answers.measure(width, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.UNSPECIFIED));
        assertEquals(full, answers.getMeasuredHeight());
    }
}
