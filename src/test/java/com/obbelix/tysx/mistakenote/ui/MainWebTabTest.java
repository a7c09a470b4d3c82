/*
 * Checks the main screen's web tab after setUp logs in as one server user, builds MainActivity
 * through resume, and finds MistakeHybridFragment by its tag. send() passes a bridge action and
 * its JSON to the fragment's WebViewClient and returns the immediate answer. Each test then checks
 * the app's reaction: the tab bar, the red dot on the tab label, dial and login intents, lifecycle
 * events pushed back as evaluated JavaScript, error reloads, and back navigation.
 */
package com.obbelix.tysx.mistakenote.ui;

import static com.obbelix.ailearn.lib.ui.base.WebBridge.ANSWER_NULL;
import static com.obbelix.ailearn.lib.ui.base.WebBridge.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import apistub.ApiServer;

import com.obbelix.ailearn.lib.ui.base.WebBridge;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.net.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainWebTabTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MistakeHybridFragment web;

    private ApiServer server;
    private String token;

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, which is null while no dot is
     * shown.
     */
    private Drawable redDot() {
        return ((TextView) activity.findViewById(R.id.tab_mistake)).getCompoundDrawables()[2];
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // With this user's token the red dot appears. With the second user's token, used in the
        // refresh test, it goes away.
        token = StandIn.login(server, "13800000001").getToken();
        TysxAccountManager.INSTANCE.setToken(token);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = (MistakeHybridFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_mistake");
    }

    private String send(String action, String json) {
        return WebBridge.send(web.getWebViewClient(), web.getWebView(), action, json);
    }

    @Test
    public void webTabLoadsTheHomeWithTheTokenAndShowsTheRedDot() throws Exception {
        assertTrue(web.isVisible());
        assertTrue(activity.findViewById(R.id.tab_mistake).isSelected());
        // The home URL is the web base plus a hash route carrying the token as a query parameter.
        assertEquals(ServerUrls.getWebBaseUrl() + "/#/?token=" + token, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertTrue(web.getWebView().getSettings().getUserAgentString().endsWith(" tysx_app tysx_version/1.0.0"));
        StandIn.await(() -> redDot() != null);
    }

    @Test
    public void refreshReviewTotalRefreshesTheRedDot() throws Exception {
        StandIn.await(() -> redDot() != null);
        TysxAccountManager.INSTANCE.setToken(StandIn.login(server, "13800000002").getToken());
        // The bridge answers ANSWER_NULL at once, and the red dot changes only after the refresh
        // returns, hence the wait.
        assertEquals(ANSWER_NULL, send("refreshReviewTotal", null));
        StandIn.await(() -> redDot() == null);
    }

    @Test
    public void setTabbarHidesAndShowsTheTabBar() {
        assertEquals(ANSWER_NULL, send("setTabbar", "{\"isShow\":false}"));
        assertEquals(View.GONE, activity.findViewById(R.id.main_tab_bar).getVisibility());
        send("setTabbar", "{\"isShow\":true}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_bar).getVisibility());
    }

    @Test
    public void pageHearsTheMainScreensPauseAndResume() {
        // Registering for lifecycle callbacks makes the controller's later pause and resume reach
        // the page as lifecycleEvent calls.
        assertEquals(ANSWER_NULL, send("pageLifecycleCallBack", null));
        controller.pause();
        assertEquals(event("lifecycleEvent", "{\"type\":\"onPause\"}"), shadowOf(web.getWebView()).getLastEvaluatedJavascript());
        controller.resume();
        assertEquals(event("lifecycleEvent", "{\"type\":\"onResume\"}"), shadowOf(web.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void callUpDialsThePagesNumber() {
        assertEquals(ANSWER_NULL, send("callUp", "{\"phone\":\"4001234567\"}"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // without a dialer the page is still answered
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(ANSWER_NULL, send("callUp", "{\"phone\":\"4001234567\"}"));
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersTheTokenOnceLoggedIn() {
        TysxAccountManager.INSTANCE.setToken("");
        // The login action gives no immediate answer. Its callback cb1 carries the token once the
        // login-success broadcast arrives.
        assertEquals(null, send("login", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TysxAccountManager.INSTANCE.setToken("new-token");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("broadcast_action_login_success"));
        // Local broadcasts are delivered on the main looper, so it must idle before the page's
        // callback is evaluated. The token read then is "new-token".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSBridgeCB(\"cb1\", '{\"token\":\"new-token\"}')",
                shadowOf(web.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void loadErrorReloadsThePageOnceOnly() {
        WebView webView = web.getWebView();
        String home = shadowOf(webView).getLastLoadedUrl();
        // Loading about:blank first makes a reload show up as a change in getLastLoadedUrl.
        webView.loadUrl("about:blank");
        web.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", home);
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        webView.loadUrl("about:blank");
        web.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", home);
        // The second error does not reload, so the home page is retried only once.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInThePageWhileItCan() {
        WebView webView = web.getWebView();
        // While the WebView can go back, a back press goes back in the page. Once it cannot, the
        // activity finishes.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
