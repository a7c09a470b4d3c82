/*
 * Handles a JS bridge call that puts the page's pull-to-refresh into refresh-only mode and routes
 * pull gestures back to the web page. Each call enables refresh and disables load more. It ends a
 * running refresh when the data has "isEnd" set to true, then installs a listener so that a pull
 * sends "refreshEvent" to JS. The JS callback gets a null reply once this setup is done.
 */
package com.obbelix.ailearn.lib.ui.base.jshandler;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 下拉刷新
 *
 * @param jsBridgeManager [JsBridgeManager]
 * @param refreshLayout  [PullToRefreshLayout]
 */
public final class RefreshHandler implements ResponseHandler {
    private final PullToRefreshLayout refreshLayout;
    private final JsBridgeManager jsBridgeManager;

    public RefreshHandler(@NotNull JsBridgeManager jsBridgeManager, @NotNull PullToRefreshLayout refreshLayout) {
        this.jsBridgeManager = jsBridgeManager;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void handler(@NotNull JsBridgeBean jsBridgeParam, @Nullable FinishJsCallBack finishCallBack) {
        JSONObject object = jsBridgeParam.getData();
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(false);//支持下拉刷新，不支持加载更多
        // The data may be null when the call has no payload, and optBoolean gives false when
        // "isEnd" is missing, so only an explicit true ends the refresh.
        if (object != null && object.optBoolean("isEnd")) {
            refreshLayout.onRefreshComplete(true);
        }
        // Set again on every call, so the newest listener is the one in use.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull PullToRefreshLayout pullToRefreshLayout) {
                jsBridgeManager.requestJs("refreshEvent", null);
            }

            // Left empty because load more is turned off above, so this gesture is not expected.
            @Override
            public void onLoadMore(@NotNull PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Sent whatever the value of "isEnd", so the JS side's callback always finishes.
        if (finishCallBack != null) {
            finishCallBack.callBackJs(null);
        }
    }

}
