/*
 * Hosts the web page in a fragment in three steps. onCreateView inflates the shared layout, and
 * onViewCreated builds the WebView with a ScreenWebViewClient over this fragment and applies the
 * title arguments. onActivityCreated then hides the back icon if asked and loads the page.
 * Arguments are read through getArg, which falls back to an empty Bundle: without arguments the
 * title is null and loadUrl receives null. The WebView is destroyed together with the view and
 * rebuilt if the view is created again.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeWebViewClient;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.ui.R;

/**
 * A web page in a fragment: title bar, pull-to-refresh around the system WebView and the loading view. The
 * arguments are the extras of BaseWebActivity.Companion.createIntent; the URL (with the token) loads once
 * the subclasses have set the WebView up.
 */
public class CommWebFragment extends BaseFragment implements ScreenWebViewClient.Screen {
    private WebView webView;
    private ObbelixTitleBarView titleBar;
    private CommBeatLoadingView loadingView;
    private WebClientCallBack webClientCallBack;
    /**
     * Created once per fragment instance, so it outlives each WebView and is attached to the next
     * one after the view is recreated.
     */
    private final JsBridgeWebViewClient webViewClient = new ScreenWebViewClient(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_view_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(R.id.titlebar);
        loadingView = view.findViewById(R.id.loading_view);
        PullToRefreshLayout refreshView = view.findViewById(R.id.refreshView);
        webView = new WebView(view.getContext());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        refreshView.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshView.setRefreshEnable(false);
        // Bundle.getString gives null for a missing key and getBoolean gives false.
        titleBar.setTitle(getArg().getString(BaseWebActivity.KEY_TITLE));
        if (getArg().getBoolean(BaseWebActivity.KEY_HIDE_TITLE)) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A subclass that overrides isBackIconEnabled decides this instead of the argument.
        if (!isBackIconEnabled()) {
            titleBar.hideBack();
        }
        // The first load happens here, after onViewCreated has built the WebView; reloadPage
        // called before that throws because webView is still null.
        reloadPage();
    }

    private Bundle getArg() {
        Bundle arguments = getArguments();
        // getArg never returns null, so every lookup on a missing key yields its default.
        return arguments == null ? Bundle.EMPTY : arguments;
    }

    /** Loads the arguments' URL (with the token) again. */
    public void reloadPage() {
        // Example: arguments web_url=page and web_token=t load page?token=t; without a token the
        // URL loads unchanged.
        webView.loadUrl(BaseWebActivity.withToken(getArg().getString(BaseWebActivity.KEY_URL),
                getArg().getString(BaseWebActivity.KEY_TOKEN)));
    }

    public WebView getWebView() {
        return webView;
    }

    public JsBridgeWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public ObbelixTitleBarView getTitleBar() {
        return titleBar;
    }

    /**
     * Null before onViewCreated, but page events cannot come earlier because the client is
     * attached to the WebView created there.
     */
    @Override
    public CommBeatLoadingView getLoadingView() {
        return loadingView;
    }

    public boolean isStudent() {
        return getArg().getBoolean(BaseWebActivity.KEY_IS_STUDENT);
    }

    public boolean isBackIconEnabled() {
        return !getArg().getBoolean(BaseWebActivity.KEY_HIDE_BACK);
    }

    public void setWebClientCallBack(WebClientCallBack webClientCallBack) {
        this.webClientCallBack = webClientCallBack;
    }

    @Override
    public WebClientCallBack getWebClientCallBack() {
        return webClientCallBack;
    }

    @Override
    public void onDestroyView() {
        // Afterwards webView refers to a destroyed view until onViewCreated replaces it, so
        // reloadPage must not run in between.
        webView.destroy();
        super.onDestroyView();
    }
}
