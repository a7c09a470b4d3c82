package com.obbelix.ailearn.lib.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import b.m;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.ailearn.lib.jsbridge.SystemWebViewClient;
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

@m(a = {1, 1, 13}, b = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nJ\u0018\u0010\u000b\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nJ\u001a\u0010\f\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0006H\u0002J\u0016\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", c = {"Lcom/obbelix/ailearn/lib/ui/base/CommJsWebFragment;", "Lcom/obbelix/ailearn/lib/ui/base/CommWebFragment;", "()V", "mJsBridgeManager", "Lcom/obbelix/ailearn/lib/jsbridge/JsBridgeManager;", "dispatchJs", "", "actionName", "", "paramJson", "Lorg/json/JSONObject;", "dispatchJsCallBack", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "registerDefaultJsHandler", "registerJsHandler", "handler", "Lcom/obbelix/ailearn/lib/jsbridge/ResponseHandler;", "ui_release"})
public class CommJsWebFragment extends CommWebFragment {
    private HashMap _$_findViewCache;
    private JsBridgeManager mJsBridgeManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // default-argument constructor: only the first parameter is passed
        this.mJsBridgeManager = new JsBridgeManager(getWebView(), null, 2, null);
        if (getWebViewClient() != null) {
            JsBridgeManager jsBridgeManager = this.mJsBridgeManager;
            SystemWebViewClient webViewClient = getWebViewClient();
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
