package com.obbelix.aixue.android.lib.networking.converter;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.TypeAdapter;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import retrofit2.Converter;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Closeable closeable = value;
        Throwable cause = null;
        try {
            ResponseBody body = (ResponseBody) closeable;
            String string = body.string();
            Object fromJson = this.adapter.fromJson(string);
            if (fromJson instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) fromJson;
                if (!(baseResponse.getCode() == 0 || baseResponse.getCode() == -1)) {
                    baseResponse.setStatus(baseResponse.getCode());
                    baseResponse.setMsg(baseResponse.getMessage());
                }
            }
            body.close();
            return (T) fromJson;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(closeable, cause);
        }
    }

    // Rethrows any exception unchanged without having to declare it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
