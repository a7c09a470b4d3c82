/*
 * Retrofit interface for the account, download list, mistake collection, version update and review
 * plan endpoints. Each method returns an RxJava Observable, so the request runs when it is
 * subscribed. Relative paths resolve against the base URL of the Retrofit instance that creates
 * this interface. The nested NetWorkApiDefaults class holds a static helper that fills in a
 * default SMS type before it calls the interface.
 */
package com.obbelix.tysx.mistakenote.net;

import io.reactivex.Observable;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.model.DownloadListResponse;
import com.obbelix.tysx.mistakenote.model.ReviewPlanRedDot;
import com.obbelix.tysx.mistakenote.model.UpdateResponse;
import com.obbelix.tysx.mistakenote.model.UserInfo;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface NetWorkApi {

    /**
     * 退出登录
     */
    @GET("user/logout")
    Observable<BaseResponse> logout();

    /**
     * 获取下载列表
     */
    @GET("user/download-list")
    Observable<DownloadListResponse> getDownloadList(
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * 删除下载列表
     */
    @DELETE("user/download/del/{id}")
    Observable<BaseResponse> deleteDownloadItem(
            @Path("id") long id
    );
    /**
     * 自动登录
     */
    @POST("user/auto-login")
    @FormUrlEncoded
    Observable<UserInfo> loginAuto(
            @Field("access_token") String accessToken
    );

    /**
     * 获取验证码
     *
     * @param smsType QUICK_LOGIN: 快捷登录
     */
    @POST("user/get-sms-code")
    @FormUrlEncoded
    Observable<BaseResponse> getSmsCode(@Field("mobile_phone") String mobilePhone,
                                 @Field("sms_type") String smsType
    );


    /**
     * 收集错题本事件点cid
     */
    @GET("mistake/collect")
    Observable<BaseResponse> doEvent(@QueryMap Map<String, String> params);

    /**
     * 获取用户信息
     */
    @GET("user/info")
    Observable<UserInfo> getUserInfo();

    /**
     * Sends the caller's version string as the version query parameter and maps the reply to
     * UpdateResponse.
     */
    @GET("mistake/version_update")
    Observable<UpdateResponse> getUpdate(@Query("version") String version);

    /**
     * 快捷登录接口
     */
    @POST("user/quick-login")
    @FormUrlEncoded
    Observable<UserInfo> loginQuick(@Field("mobile_phone") String mobilePhone,
                             @Field("sms_code") String smsCode);

    /**
     * 错题复习计划是否有新题
     */
    @GET("review-plan/new")
    Observable<ReviewPlanRedDot> getReviewPlanRed();


    /**
     * Static helper that gives getSmsCode a default SMS type without changing the interface
     * method.
     */
    final class NetWorkApiDefaults {

        @POST("user/get-sms-code")
        @FormUrlEncoded
        public static Observable getSmsCode(NetWorkApi netWorkApi, String mobilePhone, String smsType, int n, Object object) {
            // Any non-null object makes the call throw UnsupportedOperationException before a
            // request is built.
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
