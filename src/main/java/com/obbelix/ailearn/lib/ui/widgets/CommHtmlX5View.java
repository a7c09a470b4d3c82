/*
 * Shows HTML in the com.tencent.smtt.sdk WebView. At construction it loads the bundled base page
 * read with CommHtmlView.readAsset and exposes itself and a NativeJsBridge to page script. After
 * each page finishes, an injected script reports the body height back through resize(), which,
 * like the other JavaScript callbacks, posts its work through the shared Handler before listeners
 * run. shouldOverrideUrlLoading routes links by scheme, with lastUrl from loadUrl marking the
 * page's own URL. Touches feed a GestureDetector that reports single taps to the click listener,
 * and an optional maxHeight from XML caps measurement.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import kotlin.text.StringsKt;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obbelix.res.R;
import com.obbelix.ailearn.android.log.AppLog;
import com.obbelix.ailearn.lib.extensions.ContextExtensionsKt;
import com.obbelix.ailearn.lib.jsbridge.x5.JsBridgeX5WebViewClient;
import com.obbelix.ailearn.lib.ui.base.CommWebActivity;

/**
 * 基于WebView的html页面通用组件
 */
public class CommHtmlX5View extends WebView implements View.OnLongClickListener {

    public static final String TAG = "CommHtmlX5View";

    /**
     * Application context used for the styled attributes and for the LocalBroadcastManager logout
     * broadcast.
     */
    private Context appContext;

    private OnClickListener clickListener; // 点击监听

    private GestureDetector gestureDetector;

    private OnViewSizeChangedListener sizeChangedListener; // 尺寸变化监听
    private OnPageChangedListener pageChangedListener; // 页面变化
    private OnOverrideUrlLoadingListener overrideUrlListener; // webview URL加载监听
    private OnScrollListener scrollListener; // 滚动监听

    private boolean disallowTouch = false; // 是否禁用触摸事件

    /**
     * Bound to the constructing thread's looper; the JavascriptInterface methods below run on a
     * background thread and post through it before calling listeners or requestLayout.
     */
    private Handler handler = new Handler(); // 用于WebView
    // 与原生语言交互时，边界问题
    private String token; // 用户Token

    private String baseHtml; // 基础html页面内容
    private String lastUrl; // 页面最后一次URL，用于辅助屏蔽部分连接的跳转以及内容的重新加载
    /**
     * When true at onPageFinished, triggers one reload and is then cleared.
     */
    private boolean needsReload;

    /**
     * False makes both scroll-range methods return 0.
     */
    private boolean showScrollbar = true; // 是否需要显示滚动条 true 显示，false 不显示
    private boolean bgTransparent = false; // 是否需要背景透明

    /**
     * Pixel cap applied in onMeasure when positive; XML values are clamped to the screen height.
     */
    private int maxHeight = -1; // 最大高度限制
    /**
     * 构建一个CommHtmlX5View实例
     *
     * @param context Activity
     * @param attrs   参数列表
     */
    public CommHtmlX5View(Context context, AttributeSet attrs) {
        // Because the superclass receives the application context, startActivity calls made
        // through getContext() need FLAG_ACTIVITY_NEW_TASK.
        super(context.getApplicationContext(), attrs);
        initView(context, attrs);
    }

    public CommHtmlX5View(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        initView(context, attrs);
    }

    public void setBgTransparent(boolean bgTransparent) {
        this.bgTransparent = bgTransparent;
    }

    public void setShowScrollbar(boolean showScrollbar) {
        this.showScrollbar = showScrollbar;
    }

    public void setOnCommHtmlViewScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOverrideUrlLoadingListener(OnOverrideUrlLoadingListener overrideUrlListener) {
        this.overrideUrlListener = overrideUrlListener;
    }

    public void setDisallowTouch(boolean disallowTouch) {
        this.disallowTouch = disallowTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最大高度限制
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            // For example, with maxHeight 500, a parent spec of AT_MOST 800 or UNSPECIFIED becomes
            // AT_MOST 500, while AT_MOST 300 is kept as is.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int computeHorizontalScrollRange() {
        // A range of 0 removes the content's scroll extent from View's scrollbar and scroll-range
        // calculations.
        if (!showScrollbar) {
            return 0;
        }
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        if (!showScrollbar) {
            return 0;
        }
        return super.computeVerticalScrollRange();
    }

    /**
     * Opens http(s) links in CommWebActivity with a fixed title and a visible title bar, leaving
     * this view on its current page.
     */
    private void openWebPage(String url) {
        Intent browserIntent = new Intent(getContext(), CommWebActivity.class);
        browserIntent.putExtra("web_url", url);
        browserIntent.putExtra("web_title", "来自网络");
        browserIntent.putExtra("web_hide_title", false);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(browserIntent);
    }

    /**
     * Attributes are read before the edit-mode return so the layout editor still honours them;
     * interfaces are registered before the base page loads so its script can use them.
     */
    private void initView(Context context, AttributeSet attrs) {
        appContext = context.getApplicationContext();

        // 获取自定义参数
        if (attrs != null) {
            // Uses the CommHtmlView styleable, so both views accept the same XML attributes.
            TypedArray ta = appContext.obtainStyledAttributes(attrs, R.styleable.CommHtmlView);
            if (ta != null) {
                showScrollbar = ta.getBoolean(R.styleable.CommHtmlView_showScrollbar, true);
                maxHeight = ta.getDimensionPixelSize(R.styleable.CommHtmlView_maxHeight, -1);
                bgTransparent = ta.getBoolean(R.styleable.CommHtmlView_bgTransparent, false);
                int screenHeight = ContextExtensionsKt.getScreenHeight(getContext());
                // For example, 2500 px on a 1920 px screen becomes 1920; the -1 default is left
                // alone.
                if (maxHeight > screenHeight) maxHeight = screenHeight;
                ta.recycle();
            }
        }
        setOnLongClickListener(this);
        // In the layout editor no settings, interfaces, page or clients are set up.
        if (isInEditMode()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存，默认
        settings.setDomStorageEnabled(true); // 开启DOM形式存储
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);// 最大缓存8M
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);

        settings.setAllowFileAccess(false); // 禁止webview从本地文件系统加载数据
        settings.setAllowFileAccessFromFileURLs(false); // 禁止webview从本地文件系统javascript数据
        settings.setAllowUniversalAccessFromFileURLs(false); // 禁止webview从本地文件系统javascript数据
        // 隐藏滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Strict greater-than, so LOLLIPOP itself keeps the default mixed-content mode; the mode
        // is passed as the raw int 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(1);
        }
        // JS通信
        addJavascriptInterface(this, "obbelix");
        // Page script sees this view as window.obbelix and a NativeJsBridge built from the
        // caller's original context as window.android.
        addJavascriptInterface(new NativeJsBridge(context), "android");

        // 移除系统默认注入的JS接口
        removeJavascriptInterface("searchBoxjavaBridge_");
        // Removing these names leaves page script with only the two interfaces added above.
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // A null result from readAsset is passed on as the page data.
        baseHtml = CommHtmlView.readAsset(getContext().getApplicationContext(), "htmls/htmlbase.html");
        // Loading through loadDataWithBaseURL with a null base URL bypasses the loadUrl override,
        // so lastUrl stays unset.
        loadDataWithBaseURL(null, baseHtml, "text/html", "UTF-8", null);
        gestureDetector = new GestureDetector(gestureListener);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        setWebViewClient(new JsBridgeX5WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page, the base page included, runs the onPageLoaded hook, then the
                // height probe, then the listener and the pending reload.
                super.onPageFinished(view, url);
                // 用于子类方便扩展处理逻辑
                onPageLoaded(view, url);
                // 让js反馈页面高度
                view.loadUrl("javascript:obbelix.resize(document.getElementsByTagName('body')[0].scrollHeight);");
                // Posted, so onPageChanged runs after this callback returns.
                if (null != pageChangedListener) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageChangedListener.onPageChanged(url);
                        }
                    });
                }
                AppLog.log(" CommAnswerChoiceFragment onPageFinished  url --> " + url);
                // Cleared after the reload is scheduled, so the reloaded page's finish does not
                // reload again.
                if (needsReload) {
                    reload();
                    needsReload = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 优先级：多个条件被满足的时候，优先满足的条件即认为是最终权重高的，最终实现跳转逻辑
                if (url == null) {
                    return true;
                } else if (!url.equals(lastUrl)) {
                    if (!StringsKt.isBlank(url)
                            && (url.startsWith("http://") || url.startsWith("https://"))) {
                        openWebPage(url);
                        return true;
                    } else if (url.startsWith("tel:")) {
                        getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return true;
                    } else if (url.startsWith("obbelix://")) {
                        // The substring goLogin anywhere in the URL sends the logout broadcast
                        // before the listener is asked.
                        if (url.contains("goLogin")) {
                            logout();
                        }
                        if (null != overrideUrlListener) {
                            return overrideUrlListener.shouldOverrideUrl(url);
                        }
                    }
                } else {
                    super.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // 页面加载出错时，主动停止加载
                webView.stopLoading();
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    /**
     * Invoked by page script off the main thread; the values are handed to onWebScrolled through
     * the handler.
     */
    @JavascriptInterface
    public void scrollWebView(final int direction, final int velocityX, final int velocityY) {
        if (null != pageChangedListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pageChangedListener.onWebScrolled(direction, velocityX, velocityY);
                }
            });
        }
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process receive
     * broadcast_action_logout.
     */
    public void logout() {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("broadcast_action_logout"));
        AppLog.logWithTag("htmlview", "账户登出");
    }

    /**
     * 获取token
     *
     * @return token
     */
    @JavascriptInterface
    public String getToken() {
        return token;
    }

    /**
     * 获取展示html
     *
     * @param html html文档内容
     */
    @JavascriptInterface
    public void showSource(String html) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (null != scrollListener) {
            // Calls onScrollChanged3 on this class's own OnScrollListener type, before the
            // WebView's handling.
            this.scrollListener.onScrollChanged3(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * web与原生交互示例 展示WebView自适应高度
     *
     * @param height html页面高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        // A height of 0, or one equal to the current view height, returns without work. Otherwise
        // requestLayout is posted first and the size callback second, so they run in that order.
        if (height == 0 || height == getHeight()) {
            return;
        }
        // 重新布局
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
        if (null != sizeChangedListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    sizeChangedListener.onSizeChanged(CommHtmlX5View.this, height);
                }
            });
        }
    }

    // 需要可以重写进行处理
    protected void onPageLoaded(WebView webView, String url) {

    }

    /**
     * Only onSingleTapUp does anything; all callbacks return false, so the detector never consumes
     * gestures and the WebView keeps its own scrolling and link handling.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (null != clickListener) {
                clickListener.onClick(CommHtmlX5View.this); // 点击事件
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without calling super, so the WebView and the gesture detector see nothing
        // and the parent may take the event.
        if (disallowTouch) {
            // 禁止触摸
            return false;
        }
        // 点击监听
        gestureDetector.onTouchEvent(event);

        // 滚动触摸事件
        int action = event.getAction();
        // Moves the scroll down one pixel and straight back on touch-down, ending at y; each move
        // that changes the position calls onScrollChanged.
        if (action == MotionEvent.ACTION_DOWN) {
            int y = getScrollY();
            scrollTo(getScrollX(), y + 1);
            scrollTo(getScrollX(), y);
        }
        return super.onTouchEvent(event);
    }

    public void setOnCommHtmlViewPageChangedListener(OnPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public OnClickListener getOnCommHtmlViewClickListener() {
        return clickListener;
    }

    public void setOnCommHtmlViewClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    @Deprecated
    @Override
    public void loadUrl(String url) {
        // Records the URL before loading, so the resulting navigation to it is treated as the
        // page's own. javascript: URLs pass through here without being recorded.
        setLastHttpOrHttpsUrl(url);
        super.loadUrl(url);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    private void setLastHttpOrHttpsUrl(String url) {
        // Null, empty and non-http(s) URLs leave the previous lastUrl in place.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            this.lastUrl = url;
        }
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    /**
     * height is the value page script passed to resize, not a size measured by this view.
     */
    public interface OnViewSizeChangedListener {
        void onSizeChanged(CommHtmlX5View view, float height);
    }

    public interface OnPageChangedListener {

        /**
         * 页面滚动回调函数
         *
         * @param direction  方向
         * @param velocityX  x方向速度
         * @param velocityY  y方向速度
         */
        void onWebScrolled(int direction, int velocityX, int velocityY);
        /**
         * 加载完成
         *
         * @param url 加载完成后的URL
         */
        void onPageChanged(String url);
    }

    public interface OnScrollListener {
        void onScrollChanged3(int l, int t, int oldl, int oldt);
    }

    public interface OnOverrideUrlLoadingListener {
        /**
         * url拦截回调
         * @param url 拦截回调参数
         * @return 是否拦截<br/>
         * true: 拦截</br>false: 不拦截
         */
        boolean shouldOverrideUrl(String url);
    }

}
