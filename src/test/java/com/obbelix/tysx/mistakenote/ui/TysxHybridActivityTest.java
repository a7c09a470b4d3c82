package com.obbelix.tysx.mistakenote.ui;

import static com.obbelix.ailearn.lib.ui.base.WebBridge.ANSWER_NULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.ui.base.WebBridge;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.net.WebHybrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TysxHybridActivityTest {

    private TysxHybridActivity open(java.util.function.Consumer<Activity> page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        page.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TysxHybridActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TysxHybridActivity.class, intent).setup().get();
    }

    @Test
    public void webHybridPageOpensWithTheTokenAndAnswersThePage() {
        TysxAccountManager.INSTANCE.setToken("tk5");
        TysxHybridActivity activity = open(WebHybrid.instance::startTextBookPage);
        WebView webView = activity.getWebView();
        assertEquals(ServerUrls.getWebBaseUrl() + "/#/service/textbook?token=tk5", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().contains(" tysx_app tysx_version/1.0.0"));
        assertEquals(ANSWER_NULL, WebBridge.send(activity.getWebViewClient(), webView, "callUp", "{\"phone\":\"110\"}"));
        assertEquals("tel:110", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void memberPageHasNoTokenAndBackGoesBackInThePage() {
        TysxAccountManager.INSTANCE.setToken("tk5");
        TysxHybridActivity activity = open(WebHybrid.instance::startMemberPage);
        WebView webView = activity.getWebView();
        assertEquals(ServerUrls.getWebBaseUrl() + "/#/service/member", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).setCanGoBack(true);
        activity.getTitleBar().findViewById(com.obbelix.ui.R.id.comm_titlebar_back_fl).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
