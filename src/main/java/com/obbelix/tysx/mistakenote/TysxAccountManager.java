/*
 * Keeps the login token and the user information in PrefsStore and answers whether someone is
 * logged in. Login state depends only on the token: a non-blank token means logged in. Logging out
 * clears both values and then sends a local broadcast so other parts of the app can react. The
 * guard methods send the user to the login screen before a UI action that needs an account.
 */
package com.obbelix.tysx.mistakenote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obbelix.ailearn.lib.json.UserInfoExt;
import com.obbelix.tysx.mistakenote.model.UserInfo;
import com.obbelix.tysx.mistakenote.prefs.PrefsStore;
import com.obbelix.tysx.mistakenote.ui.LoginActivity;

import kotlin.text.StringsKt;

/**
 * 全局唯一的获取用户信息的来源
 */
public final class TysxAccountManager {

    public static final TysxAccountManager INSTANCE = new TysxAccountManager();

    private TysxAccountManager() {
    }

    /**
     * 登录 token 的存储 key
     */
    private static final String PREF_KEY_ACCOUNT_TOKEN = "account_token";
    public final String getToken() {
        // Returns an empty string, never the stored default of some other key, when no token was
        // saved.
        return PrefsStore.INSTANCE.getString(PREF_KEY_ACCOUNT_TOKEN, "");
    }

    public final void setToken(String token) {
        PrefsStore.INSTANCE.putString(PREF_KEY_ACCOUNT_TOKEN, token);
    }

    /**
     * 用户信息 JSON 的存储 key
     */
    private static final String PREF_KEY_USER_INFO = "user_info_json";
    public final UserInfo getUserInfo() {
        String userInfoJsonStr = PrefsStore.INSTANCE.getString(PREF_KEY_USER_INFO, "");

        // After clearUserInfo or before any save, this parses an empty string.
        return UserInfoExt.fromJson(userInfoJsonStr, UserInfo.class);
    }

    public final void setUserInfo(UserInfo userInfo) {
        String userJson = UserInfoExt.toGsonString(userInfo);

        PrefsStore.INSTANCE.putString(PREF_KEY_USER_INFO, userJson);
    }

    public final void clearUserInfo() {
        PrefsStore.INSTANCE.putString(PREF_KEY_USER_INFO, "");
    }

    public final boolean isLogined() {
        // A token that holds only whitespace counts as logged out.
        return !StringsKt.isBlank(getToken());
    }

    public final void logOut() {
        // The token is cleared before the broadcast, so receivers already see isLogined return
        // false.
        INSTANCE.setToken("");
        INSTANCE.clearUserInfo();
        Log.d("devlog", "userinfo = " + INSTANCE.getUserInfo());
        Context context = MistakeNoteApplication.Companion.getInstance();
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast_action_login_out"));
    }

    /**
     * 保证登录，未登录则跳转至登录页
     *
     * @return true: 已登录，[activity] 继续执行后续流程。false: 未登录，中止后续流程
     */
    public final boolean loginGuaranteeForUi(Activity activity) {
        if (!isLogined()) {
            // Only starts the login screen; the caller must stop its own flow when false is
            // returned.
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 保证登录，未登录则跳转至登录页
     *
     * @return true: 已登录，[fragment] 继续执行后续流程。false: 未登录或未关联 Activity，中止后续流程
     */
    public final boolean loginGuaranteeForUi(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            return loginGuaranteeForUi(activity);
        }
        // A detached fragment returns false without opening the login screen, even if a token
        // exists.
        return false;
    }
}
