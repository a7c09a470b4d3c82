/*
 * Expandable list with a footer holding a spinner and a text line, which asks an
 * OnLoadMoreListener for the next page when the user scrolls toward the end. The view registers
 * itself as the list's scroll listener and forwards every callback to any listener set from
 * outside. Two flags drive paging: loading blocks repeat requests until the caller reports the
 * page through setIsAllLoaded, and allLoaded stops requests. Once allLoaded is set, reaching the
 * end shows the footer without its spinner or applies footVisibility instead.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.lib.R;
import com.obbelix.ailearn.android.log.AppLog;

public class CommLoadMoreExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    private LayoutInflater inflater;
    private LinearLayout footerView;
    private TextView loadMoreText;
    private ProgressBar progressBar;
    // 页脚刷新状态监听器
    private OnLoadMoreListener loadMoreListener;
    private Context context;
    /**
     * Last state from onScrollStateChanged; onScroll starts nothing while it is idle.
     */
    private int scrollState;
    /**
     * Footer visibility to use once everything is loaded; the default 0 equals View.VISIBLE, so
     * the footer stays shown without a spinner unless changed.
     */
    private int footVisibility;
    private OnScrollListener scrollListener;
    /**
     * First visible position at the previous onScroll; a load is considered only when the current
     * one is larger, i.e. the list moved toward its end.
     */
    private int lastFirstVisible = 0;
    private boolean loading = false;
    private boolean allLoaded = false;

    /**
     * 启动页脚刷新监听器
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public CommLoadMoreExpandableListView(Context context,
            AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 得到页脚视图
        footerView = (LinearLayout) inflater.inflate(
                R.layout.comm_pull_to_load_footer_layout, this, false);
        progressBar = (ProgressBar) footerView
                .findViewById(R.id.comm_pull_to_load_pb);
        loadMoreText = (TextView) footerView
                .findViewById(R.id.comm_pull_to_load_tv);
        // 添加页脚视图
        addFooterView(footerView);
        // Measures the footer up front: unconstrained height, or the fixed height from its layout
        // params when that is positive.
        measureView(footerView);
        // 设置禁止点击和按下效果
        footerView.setOnClickListener(null);
        // 设置滚动监听事件
        super.setOnScrollListener(this);
    }

    /**
     * 测量要刷新的视图
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec passed is 0, i.e. unspecified, so the footer's width is not constrained
        // either.
        int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, heightSpec);
    }

    /**
     * 当触底满足条件是调用改方法
     */
    private void notifyLoadMore() {
        AppLog.d("LoadMoreExpandableListView", "onLoadMore");
        // Without a listener nothing is requested or shown, but onScroll has already set loading,
        // so no further request is made until setIsAllLoaded or a footer call clears it.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
            footerView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends paging: clears loading, sets allLoaded so onScroll requests no more pages, and leaves
     * the footer showing its text without the spinner.
     */
    public void onAllLoaded() {
        AppLog.d("LoadMoreExpandableListView", "onAllLoaded");
        loading = false;
        allLoaded = true;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public int getFootVisibility() {
        return footVisibility;
    }

    public void setFootVisibility(int footVisibility) {
        this.footVisibility = footVisibility;
    }

    /**
     * Also marks everything as loaded; footer and spinner both take vis, and GONE removes the
     * footer from the list altogether.
     */
    public void applyFootVisibility(int vis) {
        AppLog.d("LoadMoreExpandableListView", "onAllLoaded");
        loading = false;
        allLoaded = true;
        footerView.setVisibility(vis);
        progressBar.setVisibility(vis);
        if (vis == View.GONE) {
            removeFooterView(footerView);
        }
    }

    public void setLoadMoreTextColor(int color) {
        if (loadMoreText != null) {
            loadMoreText.setTextColor(color);
        }
    }

    public void setLoadMoreBgColor(int color) {
        if (footerView != null) {
            footerView.setBackgroundColor(color);
        }
    }

    public void setLoadMoreText(String text) {
        if (loadMoreText != null) {
            footerView.setVisibility(View.VISIBLE);
            loadMoreText.setText(text);
        }
    }

    public void setLoadMoreProgressDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Also ends the running load, so a page that arrived with more left lets the next one load.
     */
    public void setIsAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        this.loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Keeps the caller's listener for forwarding rather than replacing the list's own
        // registration, which the paging in onScroll depends on.
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only scrolling toward the end counts; moving back or staying at the same position just
        // records the position.
        if (firstVisibleItem > lastFirstVisible) {
            // Near the end means the visible items reach within two of the total; e.g. 20 items
            // with first 12 and 6 visible gives 18 >= 18 and a load. loading is set before
            // notifying, so later callbacks in the same scroll do not ask again.
            if (!loading && !allLoaded
                    && firstVisibleItem + visibleItemCount >= totalItemCount - 2
                    && scrollState != SCROLL_STATE_IDLE) {
                loading = true;
                AppLog.d("LoadMoreExpandableListView", "loadmore");
                notifyLoadMore();
            }
            // Once everything is loaded, each scroll that reaches the end applies footVisibility
            // again: VISIBLE shows the text-only footer, and any other value goes to
            // applyFootVisibility.
            if (allLoaded && firstVisibleItem + visibleItemCount >= totalItemCount - 2
                    && scrollState != SCROLL_STATE_IDLE) {
                if (footVisibility == View.VISIBLE) {
                    onAllLoaded();
                } else {
                    applyFootVisibility(footVisibility);
                }
            }
        }
        // Recorded on every callback, so direction is always judged against the callback just
        // before.
        lastFirstVisible = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }
}
