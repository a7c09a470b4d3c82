/*
 * Retrofit interface returning RxJava Observables: a multipart POST to devLogUpload with a map of
 * parts plus one file part, parsed into UploadLogResponse, and a GET of a configuration file
 * returned as a raw string.
 */
package com.obbelix.aixue.android.log.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface UploadLogAPI {

    @POST("devLogUpload")
    @Multipart
    Observable<UploadLogResponse> uploadLog(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * 获取日志后台配置信息
     */
    @GET("client_qa_aixue.conf")
    Observable<String> getConfig();
}
