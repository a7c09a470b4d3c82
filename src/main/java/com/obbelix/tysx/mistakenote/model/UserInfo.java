/*
 * Holds the user returned by the login and info requests, as read-only fields filled from the
 * response.
 */
package com.obbelix.tysx.mistakenote.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * The user, as user/quick-login, user/auto-login and user/info answer it.
 */
public class UserInfo extends BaseResponse {
    /**
     * The session token that the JS login answer passes on.
     */
    private String token;
    private String nickName;
    private String mobilePhone;
    private String headerImageUrl;
    /**
     * Kept as the int the server sends. The getter keeps the same name.
     */
    private int is_admin;

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public int getIs_admin() {
        return is_admin;
    }
}
