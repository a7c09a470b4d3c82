/*
 * Starts the two web screens under Robolectric from intents and checks what each loads, how its
 * title bar shows, and how a page's bridge call reaches the X5 screen. The second test builds its
 * intent through the shared factory and then retargets it at the X5 class, so the extras come from
 * that factory. WebBridge supplies the bridge URL and the callback script the app is expected to
 * run.
 */
package com.obbelix.ailearn.lib.ui.base;

import static com.obbelix.ailearn.lib.ui.base.WebBridge.ANSWER_NULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obbelix.ailearn.lib.jsbridge.JsBridgeManager;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommWebActivityTest {

    @Test
    public void plainViewerLoadsWebUrlAndHidesItsTitle() {
        // The extras are read by key name; web_hide_title set to true is what makes the title bar
        // GONE below, while its title text is still filled in from web_title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommWebActivity.class)
                .putExtra("web_url", "https://a.example/x").putExtra("web_title", "来自网络").putExtra("web_hide_title", true);
        CommWebActivity activity = Robolectric.buildActivity(CommWebActivity.class, intent).setup().get();
        assertEquals("https://a.example/x", shadowOf(activity.getWebView()).getLastLoadedUrl());
        ObbelixTitleBarView titleBar = activity.findViewById(R.id.titlebar);
        assertEquals("来自网络", titleBar.getTitleView().getText().toString());
        assertEquals(View.GONE, titleBar.getVisibility());
    }

    @Test
    public void x5ScreenAnswersThroughItsBridge() {
        // Only the URL and the boolean arguments are given; setClass points the intent at
        // CommJsX5WebActivity whatever class the factory chose.
        Intent intent = BaseWebActivity.Companion.createIntent("http://127.0.0.1/#/x5", "", "", null, true, false, false)
                .setClass(RuntimeEnvironment.getApplication(), CommJsX5WebActivity.class);
        CommJsX5WebActivity activity = Robolectric.buildActivity(CommJsX5WebActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.comm_titlebar_back_fl).getVisibility());
        // The cast holds only while the X5 wrapper is backed by a system WebView, whose
        // Robolectric shadow records loads and evaluated scripts.
        android.webkit.WebView systemView = (android.webkit.WebView) activity.getWebView().getView();
        assertEquals("http://127.0.0.1/#/x5", shadowOf(systemView).getLastLoadedUrl());
        // closePage carries no data; the client must claim the URL by returning true, finish the
        // screen, and answer the page with the null callback for cb1.
        assertTrue(activity.getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(), WebBridge.url("closePage", null)));
        assertTrue(activity.isFinishing());
        assertEquals(ANSWER_NULL, shadowOf(systemView).getLastEvaluatedJavascript());
    }
}
