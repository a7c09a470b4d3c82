package com.obbelix.aixue.android.lib.networking.converter;

import b.f.b.j;
import b.m;

import com.a.a.v;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import d.e;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.ResponseBody;

@m(a = {1, 1, 13}, b = "\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\0*\u0004\b\0\u0010\u00012\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u0002H\u00010\u0002B\u0013\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0005\u00a2\u0006\u0002\u0010\u0006J\u0015\u0010\u0007\u001a\u00028\u00002\u0006\u0010\b\u001a\u00020\u0003H\u0016\u00a2\u0006\u0002\u0010\tR\u0014\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", c = {"Lcom/obbelix/aixue/android/lib/networking/converter/GsonResponseBodyConverter;",
        "T", "Lretrofit2/Converter;", "Lokhttp3/ResponseBody;", "adapter", "Lcom/google/gson/TypeAdapter;",
        "(Lcom/google/gson/TypeAdapter;)V", "convert", "value", "(Lokhttp3/ResponseBody;)Ljava/lang/Object;",
        "networking_release"})
public final class GsonResponseBodyConverter<T> implements e {
    private final v<T> adapter;

    public GsonResponseBodyConverter(v<T> adapter) {
        j.b(adapter, "adapter");
        this.adapter = adapter;
    }

    @Override
    public Object b(Object o) {
        try {
            return convert((ResponseBody) o);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public T convert(ResponseBody value) throws IOException {
        j.b(value, "value");
        Closeable closeable = value;
        Throwable cause = (Throwable) null;
        try {
            ResponseBody body = (ResponseBody) closeable;
            String string = body.string();
            Object fromJson = this.adapter.a(string);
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
            b.e.b_2.a(closeable, cause);
        }
    }

    // Rethrows any exception unchanged without having to declare it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
