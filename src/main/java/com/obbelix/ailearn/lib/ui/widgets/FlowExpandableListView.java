/*
 * An expandable list that draws a pinned header over its top, filled by a FlowAdapter for the
 * group and child shown in the first visible row. onScroll and onLayout turn the first visible
 * flat position into a group and child pair and pass it to updateHeader. updateHeader uses the
 * adapter's child state to hide the header, pin it at the top, or push it up with fading alpha as
 * the next row arrives. A tap inside the header's bounds is taken from the rows below and toggles
 * the top group, and vertical drags past touch slop are reported as a direction to the
 * FlowScrollHandler. When scrolling stops with the last item visible, the next-page listener fires
 * once, and new adapter data clears the loading flag.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.obbelix.res.R;

public class FlowExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    /**
     * 浮动头View
     */
    private View headerView;
    /**
     * Measured size of the header, refreshed in onMeasure. It is used both to lay the header out
     * and as its hit area for taps.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * Minimum vertical travel in pixels before a move counts as a drag direction.
     */
    private int touchSlop;
    /**
     * Group last reported to onHeaderGroupChanged. It starts at -1, so the first header shown is
     * always reported.
     */
    private int lastHeaderGroup = -1;
    /**
     * Group and child of the first visible row, saved in onScroll and passed with every touch and
     * scroll-state callback. Both stay -1 until the first scroll callback.
     */
    private int firstGroup = -1;
    private int firstChild = -1;
    /**
     * Y of the last reported drag step. Each report moves it, so direction is measured from there
     * rather than from the down point.
     */
    private float lastY = 0;
    /**
     * The same object passed to setAdapter. Any adapter set must implement FlowAdapter, or the
     * cast in setAdapter throws.
     */
    private FlowAdapter adapter;
    /**
     * True while a next-page load runs. It is read and set under scrollLock and reset in
     * handleDataChanged.
     */
    private Boolean loading = false;
    private boolean headerVisible;
    private boolean headerClickEnabled = true;
    /**
     * Read from the XML attribute. When false, group clicks are swallowed and do nothing.
     */
    private boolean groupClickEnabled = false;
    private boolean expandLocked = false;
    private OnLoadNextPageListener loadNextPageListener;
    private float downX, downY;
    private Object scrollLock = new Object();
    /**
     * Child state that last caused onLayout to re-lay the header. The value -1 forces the first
     * layout.
     */
    private int headerState = -1;
    private FlowScrollHandler scrollHandler;

    /**
     * Both the super view and the attributes use the application context. The view makes itself
     * its own scroll and group-click listener, so a later setOnScrollListener or
     * setOnGroupClickListener call replaces the header and paging behaviour.
     */
    public FlowExpandableListView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        Context applicationContext = context.getApplicationContext();
        readAttributes(applicationContext, attrs);
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public FlowExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        Context applicationContext = context.getApplicationContext();
        readAttributes(applicationContext, attrs);
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void setOnLoadNextPageListener(OnLoadNextPageListener l) {
        loadNextPageListener = l;
    }

    public void setFlowScrollHandler(FlowScrollHandler h) {
        scrollHandler = h;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowExpandableListView);
        groupClickEnabled = array.getBoolean(R.styleable.FlowExpandableListView_groupClickEnable, false);
        array.recycle();
    }

    /**
     * The header is never added as a child, so this view measures, lays out and draws it itself.
     * requestLayout makes onMeasure size the new header.
     */
    public void setHeaderView(View v) {
        headerView = v;
        headerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setFadingEdgeLength(0);
        requestLayout();
    }

    /**
     * Flips the group of the first visible row, using the adapter's group state (1 means expanded)
     * rather than isGroupExpanded, and writes the new state back. setSelectedGroup then brings
     * that group row to the top. For example, if group 3 has state 1, a header tap collapses it,
     * stores 0 and selects group 3.
     */
    private void toggleTopGroup() {
        if (expandLocked) return;
        if (!headerClickEnabled) return;
        long expandPosition = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(expandPosition);
        if (adapter.getGroupState(groupPos) == 1) {
            collapseGroup(groupPos);
            adapter.setGroupState(groupPos, 0);
        } else {
            expandGroup(groupPos);
            adapter.setGroupState(groupPos, 1);
        }
        setSelectedGroup(groupPos);
    }

    public void setHeaderViewClickEnabled(boolean e) {
        headerClickEnabled = e;
    }

    /**
     * While the header is shown, a down inside it (x <= headerWidth and y <= headerHeight,
     * measured from the top-left) is intercepted. This list's onTouchEvent then handles the
     * gesture, and the row under the header does not get it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                lastY = ev.getY();
                downX = ev.getX();
                downY = ev.getY();
                if (downX <= headerWidth && downY <= headerHeight) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    downX = ev.getX();
                    downY = ev.getY();
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }
                    break;
                // A tap counts when the up point is inside the header and the finger moved no more
                // than the header's size from the down point. For example, with a 1080x120 header,
                // a down at (500,60) and an up at (520,90) toggles the top group and consumes the
                // event.
                case MotionEvent.ACTION_UP:
                    float x = ev.getX();
                    float y = ev.getY();

                    float mx = Math.abs(x - downX);
                    float my = Math.abs(y - downY);
                    if (x <= headerWidth && y <= headerHeight && mx <= headerWidth && my <= headerHeight) {
                        if (headerView != null) {
                            try {
                                toggleTopGroup();
                            } catch (Exception e) {
                                headerVisible = false;
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                    break;
                // Only vertical travel is checked. Because lastY moves after each report, a long
                // drag produces several reports, about one each time it passes touchSlop.
                case MotionEvent.ACTION_MOVE:
                    y = ev.getY();
                    if (Math.abs(((int) (y - lastY))) > touchSlop) {
                        if (y > lastY) {
                            if (scrollHandler != null) {
                                scrollHandler.onTouchDirection(1, firstGroup, firstChild);
                            }
                        } else if (y < lastY) {
                            if (scrollHandler != null) {
                                scrollHandler.onTouchDirection(2, firstGroup, firstChild);
                            }
                        }
                        lastY = y;
                    }
                    break;
            }
        }
        // Events not consumed above still reach the list, so normal scrolling keeps working while
        // the header is shown.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (FlowAdapter) adapter;
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // new data (the next page) ends the load that is running
        loading = false;
    }

    /**
     * Always returns true, so the default expand and collapse never runs. When enabled, it toggles
     * through the adapter's group state and keeps that state in step. States other than 0 and 1
     * are left alone.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupClickEnabled) {
            if (adapter.getGroupState(groupPosition) == 0) {
                adapter.setGroupState(groupPosition, 1);
                parent.expandGroup(groupPosition);
            } else if (adapter.getGroupState(groupPosition) == 1) {
                adapter.setGroupState(groupPosition, 0);
                parent.collapseGroup(groupPosition);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header is measured with the list's own specs after the list itself.
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    /**
     * Recomputes the first visible group and child after every layout, so the header follows data
     * changes that involve no scrolling. The header is re-laid at the top only when the adapter's
     * child state for that row changes, and updateHeader then sets its final offset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);

        //手动触发
        if (adapter == null) return;
        int state = adapter.getChildState(groupPos, childPos);
        if (headerView != null && state != headerState) {
            headerState = state;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        updateHeader(groupPos, childPos);
    }

    /**
     * Called from onLayout and onScroll. It hides the header when there is no header, no adapter,
     * or no groups.
     */
    public void updateHeader(int groupPos, int childPos) {
        if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0) {
            headerVisible = false;
            return;
        }

        int state = adapter.getChildState(groupPos, childPos);
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                adapter.applyHeader(headerView, groupPos, childPos, 255);
                // The handler hears only about changes of header group, not every scroll frame.
                if (lastHeaderGroup != groupPos && scrollHandler != null) {
                    lastHeaderGroup = groupPos;
                    scrollHandler.onHeaderGroupChanged(lastHeaderGroup);
                }
                // Re-laying only when the header has moved avoids layout work on each scroll
                // frame.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            // The first row's bottom is compared with the header's laid-out height. If it is
            // smaller, the header is shifted up by the difference and its alpha scaled to the part
            // still showing. Example: height 100 and bottom 40 give offset -60 and alpha
            // 255*40/100 = 102, and the header is laid from -60 to 40.
            case 2:
                View firstView = getChildAt(0);
                int offset = 0;
                int bottom = firstView.getBottom();
                int headerHeight = headerView.getHeight();
                int alpha = 255;

                if (bottom < headerHeight) {

                    offset = (bottom - headerHeight);
                    alpha = alpha * (headerHeight + offset) / headerHeight;
                }

                adapter.applyHeader(headerView, groupPos, childPos, alpha);
                if (lastHeaderGroup != groupPos && scrollHandler != null) {
                    lastHeaderGroup = groupPos;
                    scrollHandler.onHeaderGroupChanged(groupPos);
                }
                if (headerView.getTop() != offset) {
                    headerView.layout(0, offset, headerWidth, this.headerHeight + offset);
                }
                headerVisible = true;
                break;
        }
    }

    /**
     * The next updateHeader call from scrolling or layout overrides this value.
     */
    public void setHeaderViewVisible(boolean visible) {
        this.headerVisible = visible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //List Item布局会遮挡头部，手动绘制在顶部
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * A negative first position is ignored. Failures while mapping the position or in the handler
     * are printed and swallowed, so they do not break scrolling. The header is updated before the
     * handler is told.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem < 0) {
            return;
        }
        try {
            long pos = getExpandableListPosition(firstVisibleItem);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            firstGroup = groupPos;
            firstChild = childPos;
            updateHeader(groupPos, childPos);
            if (scrollHandler != null) {
                scrollHandler.onVisiblePositionChanged(firstGroup, firstChild);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On idle, the handler hears state 2 first. Then, if no load is running and the last item is
     * visible (for example, 20 items with last visible position 19 >= 19), loading is set before
     * onLoadNext, so repeated idle events do not start a second load. Fling state changes are not
     * reported.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (scrollHandler != null) {
                    scrollHandler.onScrollStateUpdate(2, firstGroup, firstChild);
                }
                synchronized (scrollLock) {
                    if (loading) return;
                    if (loadNextPageListener != null && getLastVisiblePosition() >= getCount() - 1) {
                        loading = true;
                        loadNextPageListener.onLoadNext();
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (scrollHandler != null) {
                    scrollHandler.onScrollStateUpdate(0, firstGroup, firstChild);
                }
                break;
        }
    }

    /**
     * Supplies the state this list reads. getGroupState treats 1 as expanded and 0 as collapsed,
     * setGroupState is called after every toggle, and applyHeader gets an alpha from 0 to 255.
     */
    public interface FlowAdapter {
        int getGroupState(int groupPos);

        //返回值：0 不显示头部，1 头部完整显示，2 头部被上推
        int getChildState(int groupPos, int childPos);

        void applyHeader(View v, int groupPos, int childPos, int alpha);

        void setGroupState(int groupPos, int state);
    }

    public interface OnLoadNextPageListener {
        void onLoadNext();
    }

    public interface FlowScrollHandler {
        //state：0 触摸滚动，2 停止滚动
        void onScrollStateUpdate(int state, int firstGroup, int firstChild);

        void onVisiblePositionChanged(int firstGroup, int firstChild);

        //dir：1 手指向下滑动，2 手指向上滑动
        void onTouchDirection(int dir, int currentGroup, int currentChild);

        void onHeaderGroupChanged(int group);
    }
}
