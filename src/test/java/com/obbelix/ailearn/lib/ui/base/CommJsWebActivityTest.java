/*
 * Robolectric tests of the JavaScript bridge in CommJsWebActivity. Each test opens the activity on
 * a local URL with a token and sends one bridge action with JSON data through WebBridge.send. It
 * then checks the returned answer and the native effect, such as a toast, title bar change,
 * dialog, started activity or broadcast. Events sent to the page are checked through the web
 * view's last evaluated JavaScript, compared with WebBridge.event. Known actions answer
 * ANSWER_NULL; unknown actions and malformed data answer null.
 */
package com.obbelix.ailearn.lib.ui.base;

import static com.obbelix.ailearn.lib.ui.base.WebBridge.ANSWER_NULL;
import static com.obbelix.ailearn.lib.ui.base.WebBridge.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.ui.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommJsWebActivityTest {
    private ActivityController<CommJsWebActivity> controller;
    private CommJsWebActivity activity;

    private CommJsWebActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the page is already loaded
        // when a test begins.
        controller = Robolectric.buildActivity(CommJsWebActivity.class, intent).setup();
        return controller.get();
    }

    @Before
    public void setUp() {
        // setClass reuses the extras built for the base web screen while starting
        // CommJsWebActivity itself.
        activity = open(BaseWebActivity.Companion.createIntent("http://127.0.0.1/#/page", "标题", "tk1", null, false,
                false, true).setClass(RuntimeEnvironment.getApplication(), CommJsWebActivity.class));
    }

    private String send(String action, String json) {
        return WebBridge.send(activity.getWebViewClient(), activity.getWebView(), action, json);
    }

    @Test
    public void loadsTheUrlWithTokenAndToastAnswers() {
        // The token is appended as a query parameter after the hash route.
        assertEquals("http://127.0.0.1/#/page?token=tk1", shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals("标题", activity.getTitleBar().getTitleView().getText().toString());
        assertEquals(ANSWER_NULL, send("toast", "{\"content\":\"保存成功\"}"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownActionIgnoredEmptyDataAnsweredOtherUrlsLoad() {
        assertNull(send("noSuchAction", "{\"a\":1}"));
        // A known action with no data is still answered, but shows no toast.
        assertEquals(ANSWER_NULL, send("toast", null));
        assertEquals(0, ShadowToast.shownToastCount());
        // false means other http URLs are left for the web view to load.
        assertFalse(activity.getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(), "http://127.0.0.1/#/next"));
    }

    @Test
    public void setHeadSetsTitleAndButtonSendsHeadEvent() {
        assertEquals(ANSWER_NULL, send("setHead", "{\"title\":\"错题\",\"buttons\":[{\"key\":\"share\",\"value\":\"分享\"}]}"));
        assertEquals("错题", activity.getTitleBar().getTitleView().getText().toString());
        TextView menu = activity.getTitleBar().getMenu1View();
        assertEquals("分享", menu.getText().toString());
        ((View) menu.getParent()).performClick();
        // Tapping the menu's parent view sends the key of the button ("share"), not its label, to
        // the page.
        assertEquals(event("headEvent", "{\"type\":\"share\"}"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void dialogShowsButtonsAndSendsTheTappedKey() {
        assertEquals(ANSWER_NULL, send("dialog", "{\"title\":\"提示\",\"content\":\"删除这道题？\",\"buttons\":"
                + "[{\"key\":\"cancel\",\"value\":\"取消\"},{\"key\":\"ok\",\"value\":\"删除\",\"isCallBack\":true}]}"));
        // The dialog is the only fragment in the activity, which is why the list is empty after it
        // closes.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = dialog.getDialog().findViewById(R.id.comm_dialog_content);
        assertEquals("删除这道题？", ((TextView) root.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        assertEquals("取消", ((TextView) root.findViewById(R.id.comm_obbelix_dialog_left_btn)).getText().toString());
        root.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        // Runs the work the click posted before the event and the dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(event("dialogEvent", "{\"type\":\"ok\"}"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    private void pull(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Moves in 20 px steps, so a pull from 100 to 900 gives 41 move events before the release.
        for (float y = from; y <= to; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void refreshTurnsPullToRefreshOnAndAPullSendsRefreshEvent() {
        PullToRefreshLayout refreshView = activity.getRefreshView();
        pull(refreshView, 100, 900);
        // Before the refresh action, pull-to-refresh is off, so the first pull sends nothing to
        // the page.
        assertNull(shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        assertEquals(ANSWER_NULL, send("refresh", "{}"));
        pull(refreshView, 100, 900);
        assertEquals(event("refreshEvent", "null"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        assertEquals(ANSWER_NULL, send("refresh", "{\"isEnd\":true}"));
    }

    @Test
    public void openNewWebViewurlOpensAJsWebScreenAndBackClosesTheFlow() {
        assertEquals(ANSWER_NULL, send("openNewWebViewurl", "{\"url\":\"http://127.0.0.1/#/b\",\"hideBack\":true}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The new screen is the same bridge activity, and the hideBack flag in the data becomes
        // the hide-back extra.
        assertEquals(CommJsWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(BaseWebActivity.KEY_HIDE_BACK, false));
        // The new screen's intent also carries the student extra as true.
        assertTrue(next.getBooleanExtra(BaseWebActivity.KEY_IS_STUDENT, false));
        CommJsWebActivity first = activity;
        activity = open(next);
        assertEquals("http://127.0.0.1/#/b", shadowOf(activity.getWebView()).getLastLoadedUrl());
        // backCount 2 closes this screen and the one that opened it.
        assertEquals(ANSWER_NULL, send("back", "{\"backCount\":2}"));
        assertTrue(activity.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void backWithoutDataClosesThisPageOnly() {
        assertEquals(ANSWER_NULL, send("back", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingShowsAndHidesTheLoadingView() {
        View loading = activity.findViewById(R.id.loading_view);
        assertEquals(ANSWER_NULL, send("loading", "{\"isShow\":true}"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        send("loading", "{\"isShow\":false}");
        // Hiding is not immediate: the looper is advanced by a second before the view is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void closePageFinishes() {
        assertEquals(ANSWER_NULL, send("closePage", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openNativePageViewsTheUriOrAnswersWhenNoAppCan() {
        // The uri is opened with ACTION_VIEW as the intent's data.
        assertEquals(ANSWER_NULL, send("openNativePage", "{\"uri\":\"tel:10086\"}"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        // a uri that no app handles is still answered
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With Robolectric's activity checks on, starting an intent that no app resolves fails, so
        // this call reaches the bridge's failure path.
        assertEquals(ANSWER_NULL, send("openNativePage", "{\"uri\":\"nosuchapp://page\"}"));
    }

    @Test
    public void callsWithBadDataAreDroppedAndLinksWithBarsLoad() {
        // Truncated JSON gets no answer at all.
        assertNull(send("toast", "{\"content\":"));
        // The custom-scheme link is intercepted (true) but evaluates no JavaScript, so the call it
        // carries is dropped.
        assertTrue(activity.getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(),
                "obbelix://xuebajun?action=toast&data={\"content\":\"100%\"}&cb=cb1"));
        assertNull(shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        // An http URL with a '|' in its query is not intercepted and loads normally.
        assertFalse(activity.getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(), "http://127.0.0.1/s?q=a|b"));
    }

    @Test
    public void goLoginBroadcastsLogoutAndTheApplicationShowsItsMessage() {
        int[] code = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code[0] = intent.getIntExtra("code", 0);
            }
        }, new IntentFilter("broadcast_action_logout"));
        // The code arrives as a JSON string but is broadcast as an int, e.g. "10002" becomes
        // 10002.
        assertEquals(ANSWER_NULL, send("goLogin", "{\"code\":\"10002\",\"errorMsg\":\"登录失效\"}"));
        // The broadcast and the toast are delivered through the main looper, so it is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertEquals(10002, code[0]);
    }

    @Test
    public void pageLifecycleCallBackSendsLifecycleEvents() {
        // The page subscribes with this action; after that, pause and resume each send an event to
        // it.
        assertEquals(ANSWER_NULL, send("pageLifecycleCallBack", null));
        controller.pause();
        assertEquals(event("lifecycleEvent", "{\"type\":\"onPause\"}"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        controller.resume();
        assertEquals(event("lifecycleEvent", "{\"type\":\"onResume\"}"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void registeredPageTakesTheBackKey() {
        assertEquals(ANSWER_NULL, send("registerOnBackPressed", null));
        // Once registered, the back key is handed to the page as an event and the activity stays
        // open.
        activity.onBackPressed();
        assertEquals(event("onBackPressed", "null"), shadowOf(activity.getWebView()).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }
}
