/*
 * Builds a new Retrofit for each create call around one shared OkHttp client and its
 * CommonInterceptor, with RxJava 2 return types and Gson parsing.
 */
package com.obbelix.aixue.android.lib.networking;

import com.obbelix.aixue.android.lib.networking.converter.GsonConverterFactory;
import com.obbelix.aixue.android.lib.networking.interceptor.CommonInterceptor;
import com.obbelix.tysx.mistakenote.ServerUrls;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Creates the Retrofit services of the API at {@link ServerUrls#getApiBaseUrl()}.
 */
public final class ApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new CommonInterceptor())
            .build();

    private ApiClient() {
    }

    public static <T> T create(Class<T> service) {
        // The base URL is read on each call, so each service keeps the URL that was current when
        // it was created. Retrofit rejects a base URL whose path lacks a trailing slash.
        return new Retrofit.Builder()
                .baseUrl(ServerUrls.getApiBaseUrl())
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new GsonConverterFactory())
                .build()
                .create(service);
    }
}
