package com.obbelix.ailearn.lib.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;


import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeWebViewClient;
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
            JsBridgeManager jsBridgeManager = this.mJsBridgeManager;
            JsBridgeWebViewClient webViewClient = getWebViewClient();
            jsBridgeManager.setWebViewClient(webViewClient);
        }
        registerDefaultJsHandler();
    }

    public final void registerJsHandler(String actionName, ResponseHandler handler) {
        JsBridgeManager jsBridgeManager = this.mJsBridgeManager;
        jsBridgeManager.registerJsHandler(actionName, handler);
    }

    private final void registerDefaultJsHandler() {
        JsBridgeManager jsBridgeManager = this.mJsBridgeManager;
        String actionName = "setHead";
        SetHeadHandler.Companion companion = SetHeadHandler.Companion;
        JsBridgeManager bridgeManager = this.mJsBridgeManager;
        FragmentActivity context = getActivity();
        ObbelixTitleBarView obbelixTitleBarView = (ObbelixTitleBarView) _$_findCachedViewById(R.id.titlebar);
        jsBridgeManager.registerJsHandler(actionName, new SetHeadHandler(bridgeManager, context, obbelixTitleBarView));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "dialog";
        bridgeManager = this.mJsBridgeManager;
        FragmentManager fragmentManager = getFragmentManager();
        jsBridgeManager.registerJsHandler(actionName, new DialogHandler(bridgeManager, fragmentManager));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "refresh";
        bridgeManager = this.mJsBridgeManager;
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) _$_findCachedViewById(R.id.refreshView);
        jsBridgeManager.registerJsHandler(actionName, new RefreshHandler(bridgeManager, pullToRefreshLayout));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "openNewWebViewurl";
        FragmentActivity activity = getActivity();
        boolean isStudent = isStudent();
        jsBridgeManager.registerJsHandler(actionName, new OpenHandler(activity, false, isStudent));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "toast";
        activity = getActivity();
        Context applicationContext = activity.getApplicationContext();
        jsBridgeManager.registerJsHandler(actionName, new ToastHandler(applicationContext));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "loading";
        CommBeatLoadingView commBeatLoadingView = (CommBeatLoadingView) _$_findCachedViewById(R.id.loading_view);
        jsBridgeManager.registerJsHandler(actionName, new LoadingHandler(commBeatLoadingView));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "closePage";
        activity = getActivity();
        jsBridgeManager.registerJsHandler(actionName, new CloseHandler(activity));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "openNativePage";
        activity = getActivity();
        jsBridgeManager.registerJsHandler(actionName, new OpenNativePageHandler(activity));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "goLogin";
        activity = getActivity();
        jsBridgeManager.registerJsHandler(actionName, new GoLoginHandler(activity));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "pageLifecycleCallBack";
        bridgeManager = this.mJsBridgeManager;
        activity = getActivity();
        jsBridgeManager.registerJsHandler(actionName, new RegisterLifecycleCallBackHandler(bridgeManager, activity));
        jsBridgeManager = this.mJsBridgeManager;
        actionName = "back";
        activity = getActivity();
        jsBridgeManager.registerJsHandler(actionName, new BackHandler(activity));
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        view = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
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
