/*
 * List view that requests the next page when the user scrolls forward close to the end, with a
 * footer that shows a spinner and text while loading and a no-more message once everything is
 * loaded. It installs itself as the list's scroll listener and passes every callback on to a
 * listener set through setOnScrollListener. loadingMore prevents repeated requests until the owner
 * calls showAllLoaded or setIsAllLoaded, and allLoaded makes reaching the end show the finished
 * footer instead of loading.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbelix.res.R;
import com.obbelix.ailearn.android.log.AppLog;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 底部视图
     */
    private LinearLayout footerView;
    /**
     * 加载更多视图
     */
    private TextView loadMoreText;
    /**
     * 加载进度
     */
    private ProgressBar progressBar;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    /**
     * First visible position at the previous callback; nothing fires unless the new one is larger,
     * meaning the user scrolls toward the end.
     */
    private int lastFirstVisibleItem = 0;
    private boolean loadingMore = false;
    private boolean allLoaded = false;
    private OnScrollListener scrollListener;
    /**
     * Most recent state from onScrollStateChanged; triggers happen only while the list is not
     * idle.
     */
    private int scrollState;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is inflated with the application context rather than the one passed in.
        initFooter(context.getApplicationContext());
    }

    private void initFooter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against this list for layout params but left unattached so addFooterView can
        // take it.
        footerView = (LinearLayout) inflater.inflate(R.layout.pull_to_load_footer, this, false);
        progressBar = footerView.findViewById(R.id.skin_pull_to_load_progress);
        loadMoreText = footerView.findViewById(R.id.skin_pull_to_load_text);
        addFooterView(footerView);
        // Gives the footer a size before the list's own layout pass.
        measureFooter(footerView);
        footerView.setOnClickListener(null);
        // Registers this class with the list; callers' listeners are only stored by the override
        // below and called from here.
        super.setOnScrollListener(this);
    }

    /**
     * footerView没有挂到容器上面，需要手动测量它的宽高
     */
    private void measureFooter(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int lpWidth = layoutParams.width;
        // 如果子View的布局参数的宽为-1(match_parent)，宽应该传入widthMeasureSpec=
        // MeasureSpec.EXACTLY,大小传入父容器的大小
        // 如果子View的布局参数的宽为-2(wrap_content)，宽应该传入widthMeasureSpec =
        // MeasureSpec.AT_MOST ,大小传入父容器的大小
        // 如果子View为固定大小，宽应该传入widthMeasureSpec = MeasureSpec.EXACTLY，大小传入自身宽的大小
        // 所以下面这句实际上是让他用自身大小
        int width = ViewGroup.getChildMeasureSpec(0, 0, lpWidth);
        int height = layoutParams.height;
        // 根据height获取heightMeasureSpec，高度应该填一个具体的值，保证模式为MeasureSpec.EXACTLY
        int heightSpec;
        // A fixed positive height is used exactly; otherwise the footer is measured to its content
        // height.
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, heightSpec);
    }

    /**
     * 调用加载更多接口
     */
    private void notifyLoadMore() {
        AppLog.log("LoadMoreListView", "onLoadMore");
        if (loadMoreListener != null) {
            // The footer switches to its loading state only when a listener exists. loadingMore is
            // set by the caller either way and is cleared by showAllLoaded or setIsAllLoaded.
            loadMoreListener.onLoadMore();
            footerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The footer text switches to a loading message while the page is requested.
            loadMoreText.setText("正在加载...");
        }
    }

    public void showAllLoaded() {
        AppLog.log("LoadMoreListView", "onAllLoaded");
        loadingMore = false;
        allLoaded = true;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The text is forced visible and set to a no-more message while the spinner is hidden.
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreText.setText("没有更多了");
    }

    /**
     * 设置底部视图字体颜色
     */
    public void setLoadMoreTextColor(int color) {
        if (loadMoreText != null) {
            loadMoreText.setTextColor(color);
        }
    }

    /**
     * 设置底部进度
     */
    public void setLoadMoreProgressDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * 获取底部监听
     */
    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * 设置监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 设置全部加载完毕
     */
    public void setIsAllLoaded(boolean isAllLoaded) {
        // Clears loadingMore as well, so false allows the next scroll near the end to load again.
        this.allLoaded = isAllLoaded;
        this.loadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Only stored, so this class stays the real scroll listener and forwards each event.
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > lastFirstVisibleItem) {
            // Example: 30 items with first 25 and 4 visible gives 29 >= 28, so a load fires if the
            // list is moving.
            if (!loadingMore && !allLoaded && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                } else {
                    loadingMore = true;
                    AppLog.log("LoadMoreListView", "loadmore");
                    notifyLoadMore();
                }
            }
            if (allLoaded && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                } else {
                    showAllLoaded();
                }
            }
        }
        // Stored on every callback, so the next trigger needs a further forward move.
        lastFirstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 底部刷新回调接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
