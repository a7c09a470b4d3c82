/*
 * RxJava error handler paired with SuccessConsumer so one two-argument callback covers both
 * outcomes; the callback must treat a null value as failure.
 */
package com.obbelix.tysx.mistakenote.util;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands a failed request's error to the callback (as callback(null, error)).
 */
public final class ErrorConsumer<T> implements Consumer<Throwable> {
    private final Function2<? super T, ? super Throwable, Unit> callback;

    public ErrorConsumer(Function2<? super T, ? super Throwable, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable error) {
        callback.invoke(null, error);
    }
}
