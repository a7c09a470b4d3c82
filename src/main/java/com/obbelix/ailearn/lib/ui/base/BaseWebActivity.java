/*
 * Builds a web screen in two stages. onCreate inflates the layout, puts the subclass's web view
 * into the pull-to-refresh container and applies the title extras. onPostCreate then passes
 * loadUrl the URL extra with the token added; it runs after the subclass's own onCreate, so a
 * subclass may still configure its web view there. A registered page back handler fully replaces
 * the default back action, and Companion builds the launching Intent from the same keys.
 */
package com.obbelix.ailearn.lib.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.ui.R;

/**
 * Base of the web screens: title bar, pull-to-refresh around the web view and the loading view; it loads
 * the extras' URL (with the token) once the subclass has set its web view up, and lets a page take over the
 * back key.
 */
public abstract class BaseWebActivity extends BaseActivity2 implements OnBackPressedRegistrar {
    /**
     * Companion's constructor is private, so this is its only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * CommWebFragment reads these same keys from its arguments.
     */
    public static final String KEY_URL = "web_url";
    public static final String KEY_TITLE = "web_title";
    public static final String KEY_HIDE_TITLE = "web_hide_title";
    public static final String KEY_TOKEN = "web_token";
    public static final String KEY_SUB_TITLE = "web_sub_title";
    public static final String KEY_HIDE_BACK = "web_hide_back";
    public static final String KEY_IS_TEACHER = "web_is_teacher";
    public static final String KEY_IS_STUDENT = "web_is_student";

    /**
     * Assigned in onCreate; the getters below return null if they are called before that.
     */
    private ObbelixTitleBarView titleBar;
    private PullToRefreshLayout refreshView;
    private CommBeatLoadingView loadingView;
    /**
     * Only stored and returned here; ScreenWebViewClient reads it through getWebClientCallBack in
     * CommWebActivity.
     */
    private WebClientCallBack webClientCallBack;
    /**
     * Holds at most one handler: a new registration replaces the old one, and null restores the
     * default back action.
     */
    private WebOnBackPressedHandler webOnBackPressedHandler;

    /** The web view this screen shows. */
    protected abstract View createWebView();

    /**
     * Called once from onPostCreate; the URL is null when the Intent has no web_url extra.
     */
    protected abstract void loadUrl(String url);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the titlebar, refreshView and loading_view ids, because the
        // lookups below depend on them.
        setContentView(R.layout.comm_view_web);
        titleBar = findViewById(R.id.titlebar);
        refreshView = findViewById(R.id.refreshView);
        loadingView = findViewById(R.id.loading_view);
        // createWebView runs here, inside super.onCreate of every subclass, so the fields it sets
        // are ready as soon as super.onCreate returns.
        refreshView.addView(createWebView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshView.setRefreshEnable(false);
        Intent intent = getIntent();
        titleBar.setTitle(intent.getStringExtra(KEY_TITLE));
        titleBar.setSubTitle(intent.getStringExtra(KEY_SUB_TITLE));
        // Both flags default to false, so an Intent without them shows the title bar and its back
        // button.
        if (intent.getBooleanExtra(KEY_HIDE_TITLE, false)) {
            titleBar.setVisibility(View.GONE);
        }
        if (intent.getBooleanExtra(KEY_HIDE_BACK, false)) {
            titleBar.hideBack();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadUrl(withToken(getIntent().getStringExtra(KEY_URL), getIntent().getStringExtra(KEY_TOKEN)));
    }

    /** The URL with the token as its query parameter; unchanged without a token. */
    public static String withToken(String url, String token) {
        if (url == null || TextUtils.isEmpty(token)) {
            return url;
        }
        // Example: url page?a=1 with token x y gives page?a=1&token=x%20y, and url page gives
        // page?token=x%20y. A null url is returned as null, and a null or empty token leaves the
        // url unchanged.
        return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
    }

    public ObbelixTitleBarView getTitleBar() {
        return titleBar;
    }

    public PullToRefreshLayout getRefreshView() {
        return refreshView;
    }

    public CommBeatLoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * False when the extra is absent; the value is read from the Intent on each call.
     */
    public boolean isStudent() {
        return getIntent().getBooleanExtra(KEY_IS_STUDENT, false);
    }

    public void setWebClientCallBack(WebClientCallBack webClientCallBack) {
        this.webClientCallBack = webClientCallBack;
    }

    public WebClientCallBack getWebClientCallBack() {
        return webClientCallBack;
    }

    /** The page failed to load: stop the loading view and tell the user. */
    public void onPageLoadError() {
        loadingView.hide(false);
        Toast.makeText(this, R.string.comm_web_load_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerOnBackPressedHandler(WebOnBackPressedHandler handler) {
        this.webOnBackPressedHandler = handler;
    }

    @Override
    public void onBackPressed() {
        // While a handler is registered, back does not close the activity; the handler alone
        // decides what happens.
        if (webOnBackPressedHandler != null) {
            webOnBackPressedHandler.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(String url, String title, String token, String subTitle, boolean hideBack,
                                   boolean isTeacher, boolean isStudent) {
            // Every extra is set, including false flags and null strings. KEY_HIDE_TITLE is never
            // set here, so these intents always show the title bar.
            return new Intent().putExtra(KEY_URL, url).putExtra(KEY_TITLE, title).putExtra(KEY_TOKEN, token)
                    .putExtra(KEY_SUB_TITLE, subTitle).putExtra(KEY_HIDE_BACK, hideBack)
                    .putExtra(KEY_IS_TEACHER, isTeacher).putExtra(KEY_IS_STUDENT, isStudent);
        }

        /**
         * Same arguments and result as createIntent.
         */
        public Intent newIntent(String url, String title, String token, String subTitle, boolean hideBack,
                                boolean isTeacher, boolean isStudent) {
            return createIntent(url, title, token, subTitle, hideBack, isTeacher, isStudent);
        }

        /** createIntent with the parameters whose bit is set in mask (1 = url ... 64 = isStudent) at their defaults. */
        public static Intent createIntent$default(Companion companion, String url, String title, String token,
                                                  String subTitle, boolean hideBack, boolean isTeacher,
                                                  boolean isStudent, int mask, Object marker) {
            // Example: mask 6 (bits 2 and 4) turns title and token into empty strings, so
            // withToken later adds no token. A flag whose bit is set becomes false, and url is
            // always passed through.
            return companion.createIntent(url, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : token,
                    (mask & 8) != 0 ? null : subTitle, (mask & 16) == 0 && hideBack,
                    (mask & 32) == 0 && isTeacher, (mask & 64) == 0 && isStudent);
        }
    }
}
