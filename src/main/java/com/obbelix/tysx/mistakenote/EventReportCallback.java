/*
 * Receives the outcome of a statistics event request and logs the event name with the exception
 * message. It behaves as a two-argument Kotlin function, so one instance can serve as both the
 * success and the error handler.
 */
package com.obbelix.tysx.mistakenote;

import android.util.Log;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EventReportCallback extends Lambda<Unit> implements Function2<BaseResponse, Throwable, Unit> {

    private final String eventName;

    EventReportCallback(String eventName) {
        // The 2 passed to Lambda is the function's arity and matches the two parameters of invoke.
        super(2);
        this.eventName = eventName;
    }

    @Override
    public Unit invoke(BaseResponse baseResponse, Throwable exception) {
        logResult(baseResponse, exception);
        return Unit.INSTANCE;
    }

    public final void logResult(BaseResponse baseResponse, Throwable exception) {
        // On success the exception is null, so the log shows exception = null.
        Log.d("devlog", "eventName = " + eventName + ", exception = " + (exception != null ? exception.getMessage() : null));
    }
}
