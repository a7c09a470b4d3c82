/*
 * Reports a named statistics event to the server without waiting for a result. Each call builds a
 * fresh API service and a request map holding the stored login token, then subscribes. The request
 * runs on an IO thread and its result is delivered on the main thread to an EventReportCallback
 * that only logs it.
 */
package com.obbelix.tysx.mistakenote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obbelix.aixue.android.lib.networking.ApiClient;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.tysx.mistakenote.net.NetWorkApi;
import com.obbelix.tysx.mistakenote.util.ErrorConsumer;
import com.obbelix.tysx.mistakenote.util.SuccessConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EventReporter {

    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    /**
     * 上报统计事件
     */
    public final void doEvent(String eventName) {
        NetWorkApi service = ApiClient.create(NetWorkApi.class);
        Map<String, String> param = new LinkedHashMap<>();
        // LinkedHashMap keeps these keys in insertion order when the map is sent.
        param.put("type", "2");
        param.put("channel", "android");
        // When no one is logged in, getToken returns an empty string, so the event is still sent
        // with an empty token.
        param.put("token", TysxAccountManager.INSTANCE.getToken());
        param.put("event_name", eventName);
        Observable<BaseResponse> request = service.doEvent(param);
        Function2<BaseResponse, Throwable, Unit> callback = new EventReportCallback(eventName);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<>(callback), new ErrorConsumer<>(callback));
    }
}
