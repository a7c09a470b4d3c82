/*
 * Hosts the two tabs of the main screen, a web fragment for mistakes and a native user centre, in
 * one container. Tabs are switched by hiding one fragment and showing the other, so each keeps its
 * state. onCreate reuses fragments restored by tag, wires the tab clicks, shows the web tab first
 * and asks for the review-plan red dot. The web fragment drives the tab bar's visibility through
 * TabBarControl, and the user centre jumps back to the web tab through gotoExercise.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.base.BaseActivity2;
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.jsbridge.TabBarControl;
import com.obbelix.tysx.mistakenote.model.ReviewPlanRedDot;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.util.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.ResponseUtilsKt;
import com.obbelix.tysx.mistakenote.util.SuccessConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The main screen that the splash and the guide open: the tab bar and the content area that shows the tabs
 * (one fragment each, shown and hidden).
 */
public class MainActivity extends BaseActivity2 implements TabBarControl, UserCenterFragment.ActivityCallBack {
    private static final String TAG_MISTAKE = "tab_mistake";
    private static final String TAG_USER = "tab_user";

    private MistakeHybridFragment mistakeFragment;
    private UserCenterFragment userFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager may already hold the fragments, so looking them
        // up by tag keeps a second copy from being added.
        mistakeFragment = (MistakeHybridFragment) fragmentManager.findFragmentByTag(TAG_MISTAKE);
        if (mistakeFragment == null) {
            mistakeFragment = new MistakeHybridFragment();
            // The fragment takes the extras a web activity intent would carry: the site root with
            // a hash route and the token known at this moment.
            mistakeFragment.setArguments(BaseWebActivity.Companion.createIntent(ServerUrls.getWebBaseUrl() + "/#/", "",
                    TysxAccountManager.INSTANCE.getToken(), null, true, false, false).getExtras());
        }
        // Set outside the null check so a fragment found by tag also reports to this activity
        // instance.
        mistakeFragment.setTabBarControl(this);
        findViewById(R.id.tab_mistake).setOnClickListener(v -> showTab(mistakeFragment, TAG_MISTAKE, v));
        userFragment = (UserCenterFragment) fragmentManager.findFragmentByTag(TAG_USER);
        if (userFragment == null) {
            userFragment = new UserCenterFragment();
        }
        findViewById(R.id.tab_user).setOnClickListener(v -> showTab(userFragment, TAG_USER, v));
        showTab(mistakeFragment, TAG_MISTAKE, findViewById(R.id.tab_mistake));
        refreshReviewRedDot();
    }

    /** Shows the tab's fragment in main_content (added at its first showing) and hides the one shown before. */
    protected void showTab(Fragment fragment, String tag, View tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipping the hide when the same tab is tapped again keeps it visible.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment, tag);
        }
        // commitNow applies the transaction at once, so isAdded is already true on the next tap
        // and the fragment is shown rather than added twice.
        transaction.commitNow();
        currentFragment = fragment;
        ViewGroup tabBar = findViewById(R.id.main_tab_bar);
        // Exactly one child of the bar, the tapped tab, ends up selected; the others are cleared.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i) == tab);
        }
    }

    /** The user centre's "my exercise": the web tab shows the exercises. */
    @Override
    public void gotoExercise() {
        showTab(mistakeFragment, TAG_MISTAKE, findViewById(R.id.tab_mistake));
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        findViewById(R.id.main_tab_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Asks the server for the logged-in user's new review-plan questions; the web tab shows a red dot while there are any. */
    public void refreshReviewRedDot() {
        Function2<ReviewPlanRedDot, Throwable, Unit> callback = (response, error) -> {
            // A null response (no login, or a failed request through ErrorConsumer), a failed
            // status or a total of 0 all remove the dot. The drawable goes on the right side of
            // the tab's text.
            boolean show = response != null && ResponseUtilsKt.isSuccess(response) && response.getTotal() > 0;
            ((TextView) findViewById(R.id.tab_mistake)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    show ? R.drawable.tab_red_dot : 0, 0);
            return Unit.INSTANCE;
        };
        if (!TysxAccountManager.INSTANCE.isLogined()) {
            // Without a login the request is skipped and the dot is cleared directly.
            callback.invoke(null, null);
            return;
        }
        ApiClient.create(NetWorkApi.class).getReviewPlanRed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<>(callback), new ErrorConsumer<>(callback));
    }

    @Override
    public void onBackPressed() {
        // On the web tab the back key first walks the page history; only when there is none does
        // the activity handle it.
        if (currentFragment == mistakeFragment && mistakeFragment.canGoBack()) {
            mistakeFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
