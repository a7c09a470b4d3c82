/*
 * RxJava success handler that passes each response to a shared two-argument callback with a null
 * error, after running the login-expiry check.
 */
package com.obbelix.tysx.mistakenote.util;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands a response to the callback (as callback(response, null)), after the app's check for an
 * expired login.
 */
public final class SuccessConsumer<T> implements Consumer<T> {
    private final Function2<? super T, ? super Throwable, Unit> callback;

    public SuccessConsumer(Function2<? super T, ? super Throwable, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void accept(T response) {
        // Responses not derived from BaseResponse skip the check and go straight to the callback.
        if (response instanceof BaseResponse) {
            ResponseUtilsKt.checkGotoLogin((BaseResponse) response);
        }
        callback.invoke(response, null);
    }
}
