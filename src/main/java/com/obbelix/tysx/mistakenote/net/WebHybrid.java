/*
 * Singleton that opens pages of the hybrid web front end in TysxHybridActivity. Each method joins
 * ServerUrls.getWebBaseUrl() with a hash route. It asks BaseWebActivity's companion for an intent
 * carrying that URL, an empty string and, on every page except the member page, the current token
 * from TysxAccountManager. It then points the intent at TysxHybridActivity and starts it from the
 * given activity. The token is read anew on each call, so every page gets the value the account
 * manager holds at that moment.
 */
package com.obbelix.tysx.mistakenote.net;

import android.app.Activity;
import android.content.Intent;

import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.TysxAccountManager;
import com.obbelix.tysx.mistakenote.ui.TysxHybridActivity;

public final class WebHybrid {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final WebHybrid instance = new WebHybrid();

    private WebHybrid() {
    }

    /**
     * 跳转到我的错题本
     */
    public final void startMyMistakeNotePage(Activity activity) {
        // The trailing arguments (null, three falses, 120, null) are the same in every method
        // here. The setClass call that follows replaces the component of the created intent, so
        // the page always opens in TysxHybridActivity.
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/mistakes/home", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到拍照搜题
     * @param localPhotoPath 本地选图的路径，若未选图进入搜题则传null
     */
    public final void startPictureSearchPage(Activity activity, String localPhotoPath) {
        // The photo path is attached only when it is non-null, so TysxHybridActivity has to treat
        // a missing extra as a search with no preselected image.
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/photograph/result", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        if (null != localPhotoPath) {
            intent.putExtra(TysxHybridActivity.EXTRA_SELECT_PICTURE_FILE_PATH, localPhotoPath);
        }
        activity.startActivity(intent);
    }

    /**
     * 跳转到同步教材
     */
    public final void startTextBookPage(Activity activity) {
        // Built the same way as the mistake note page; only the hash route differs.
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/service/textbook", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到报告选择页面
     */
    public final void startReportSelect(Activity activity) {
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/mistakes/report-select", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到服务中心
     */
    public final void startServiceCenter(Activity activity) {
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/service/service-centre", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到关于页面
     */
    public final void startAboutPage(Activity activity) {
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/service/tysx", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到会员页面
     */
    public final void startMemberPage(Activity activity) {
        // Unlike every other page here, the member page gets an empty string where the other pages
        // pass the account token.
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/service/member", "", "", null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到协议页面
     */
    public final void startAgreementPage(Activity activity) {
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/service/agreement", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到管理页面
     */
    public final void startAdminPage(Activity activity) {
        // To add a page, copy one of these methods and change only the hash route, keeping the
        // setClass call so the intent still targets TysxHybridActivity.
        Intent intent = BaseWebActivity.Companion.createIntent$default(BaseWebActivity.Companion, ServerUrls.getWebBaseUrl() + "/#/manage/home", "", TysxAccountManager.INSTANCE.getToken(), null, false, false, false, 120, null);
        intent.setClass(activity, TysxHybridActivity.class);
        activity.startActivity(intent);
    }
}
