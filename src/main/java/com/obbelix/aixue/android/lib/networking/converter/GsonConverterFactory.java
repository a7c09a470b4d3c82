/*
 * Supplies Retrofit's response converter for every type from one shared Gson. Because it accepts
 * every type, converter factories added after it never see responses.
 */
package com.obbelix.aixue.android.lib.networking.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Creates a {@link GsonResponseBodyConverter} for each response type.
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson caches adapters by type, so services built later reuse them.
        return new GsonResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
    }
}
