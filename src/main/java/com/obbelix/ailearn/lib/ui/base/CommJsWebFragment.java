package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;
import android.view.View;


import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.BackHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.CloseHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.DialogHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.GoLoginHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.LoadingHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.OpenNativePageHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.RefreshHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.RegisterLifecycleCallBackHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.SetHeadHandler;
import com.obbelix.ailearn.lib.ui.base.jshandler.ToastHandler;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.ui.R;

import java.util.HashMap;

public class CommJsWebFragment extends CommWebFragment {
    private HashMap _$_findViewCache;
    private JsBridgeManager mJsBridgeManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mJsBridgeManager = new JsBridgeManager(getWebView());
        if (getWebViewClient() != null) {
            this.mJsBridgeManager.setWebViewClient(getWebViewClient());
        }
        registerDefaultJsHandler();
    }

    public final void registerJsHandler(String actionName, ResponseHandler handler) {
        this.mJsBridgeManager.registerJsHandler(actionName, handler);
    }

    private final void registerDefaultJsHandler() {
        this.mJsBridgeManager.registerJsHandler("setHead", new SetHeadHandler(this.mJsBridgeManager, getActivity(), (ObbelixTitleBarView) _$_findCachedViewById(R.id.titlebar)));
        this.mJsBridgeManager.registerJsHandler("dialog", new DialogHandler(this.mJsBridgeManager, getFragmentManager()));
        this.mJsBridgeManager.registerJsHandler("refresh", new RefreshHandler(this.mJsBridgeManager, (PullToRefreshLayout) _$_findCachedViewById(R.id.refreshView)));
        this.mJsBridgeManager.registerJsHandler("openNewWebViewurl", new OpenHandler(getActivity(), false, isStudent()));
        this.mJsBridgeManager.registerJsHandler("toast", new ToastHandler(getActivity().getApplicationContext()));
        this.mJsBridgeManager.registerJsHandler("loading", new LoadingHandler((CommBeatLoadingView) _$_findCachedViewById(R.id.loading_view)));
        this.mJsBridgeManager.registerJsHandler("closePage", new CloseHandler(getActivity()));
        this.mJsBridgeManager.registerJsHandler("openNativePage", new OpenNativePageHandler(getActivity()));
        this.mJsBridgeManager.registerJsHandler("goLogin", new GoLoginHandler(getActivity()));
        this.mJsBridgeManager.registerJsHandler("pageLifecycleCallBack", new RegisterLifecycleCallBackHandler(this.mJsBridgeManager, getActivity()));
        this.mJsBridgeManager.registerJsHandler("back", new BackHandler(getActivity()));
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        view = rootView.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
