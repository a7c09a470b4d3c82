package com.obbelix.tysx.mistakenote.net;

import io.reactivex.Observable;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.model.DownloadListResponse;
import com.obbelix.tysx.mistakenote.model.ReviewPlanRedDot;
import com.obbelix.tysx.mistakenote.model.UpdateResponse;
import com.obbelix.tysx.mistakenote.model.UserInfo;

import d.b.b_2;
import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.o;
import d.b.s;
import d.b.t;
import d.b.u;

import java.util.Map;

public interface NetWorkApi {

    /**
     * 退出登录
     */
    @f(a = "user/logout")
    Observable<BaseResponse> logout();

    /**
     * 获取下载列表
     */
    @f(a = "user/download-list")
    Observable<DownloadListResponse> getDownloadList(
            @t(a = "page") int page,
            @t(a = "limit") int limit
    );

    /**
     * 删除下载列表
     */
    @b_2(a = "user/download/del/{id}")
    Observable<BaseResponse> deleteDownloadItem(
            @s(a = "id") long id
    );
    /**
     * 自动登录
     */
    @o(a = "user/auto-login")
    @e
    Observable<UserInfo> loginAuto(
            @c_2(a = "access_token") String accessToken
    );

    /**
     * 获取验证码
     *
     * @param smsType QUICK_LOGIN: 快捷登录
     */
    @o(a = "user/get-sms-code")
    @e
    Observable<BaseResponse> getSmsCode(@c_2(a = "mobile_phone") String mobilePhone,
                                 @c_2(a = "sms_type") String smsType
    );


    /**
     * 收集错题本事件点cid
     */
    @f(a = "mistake/collect")
    Observable<BaseResponse> doEvent(@u Map<String, String> params);

    /**
     * 获取用户信息
     */
    @f(a = "user/info")
    Observable<UserInfo> getUserInfo();

    @f(a = "mistake/version_update")
    Observable<UpdateResponse> getUpdate(@t(a = "version") String version);

    /**
     * 快捷登录接口
     */
    @o(a = "user/quick-login")
    @e
    Observable<UserInfo> loginQuick(@c_2(a = "mobile_phone") String mobilePhone,
                             @c_2(a = "sms_code") String smsCode);

    /**
     * 错题复习计划是否有新题
     */
    @f(a = "review-plan/new")
    Observable<ReviewPlanRedDot> getReviewPlanRed();


    final class NetWorkApiDefaults {

        @o(a = "user/get-sms-code")
        @e
        public static Observable getSmsCode(NetWorkApi netWorkApi, String mobilePhone, String smsType, int n, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSmsCode");
            }
            if ((n & 2) != 0) {
                smsType = "QUICK_LOGIN";
            }
            return netWorkApi.getSmsCode(mobilePhone, smsType);
        }
    }
}
