package com.obbelix.aixue.android.lib.networking.interceptor;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okio.Buffer;
import okio.BufferedSource;

import com.obbelix.ailearn.android.log.AppLog;
import com.obbelix.ailearn.lib.extensions.ServerTimeSync;
import com.obbelix.aixue.monitor.api.ApiMonitor;
import com.obbelix.aixue.android.lib.networking.ApiConfig;
import com.obbelix.aixue.android.lib.networking.error.TokenEmptyException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class CommonInterceptor implements Interceptor {
    private static final String RESPONSE_MSG = "msg";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        long currentTimeMillis = System.currentTimeMillis();
        Request request = chain.request();
        boolean checkToken = ApiConfig.INSTANCE.isTokenCheckEnabled();
        if (checkToken) {
            if (ApiConfig.INSTANCE.getHeaders() == null) {
                throw new TokenEmptyException("Http header not set");
            }
            Map headers = ApiConfig.INSTANCE.getHeaders();
            if (headers != null) {
                Object token = headers.get("token");
                String httpUrl = request.url().toString();
                AppLog.log("token----", (token == null ? "null" : "***") + '-' + httpUrl);
                CharSequence charSequence = (CharSequence) token;
                // Login endpoints are allowed to be called without a token
                if ((charSequence == null || charSequence.length() == 0) && !StringsKt.contains(httpUrl, "login", false) && !StringsKt.contains(httpUrl, "autologin", false) && !StringsKt.contains(httpUrl, "entering-school", false)) {
                    throw new TokenEmptyException("token not set");
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        Map headerMap = ApiConfig.INSTANCE.getHeaders();
        if (!(headerMap == null || headerMap.isEmpty())) {
            Request.Builder builder = chain.request().newBuilder();
            Map headersToAdd = ApiConfig.INSTANCE.getHeaders();
            if (headersToAdd != null) {
                Iterator it = headersToAdd.entrySet().iterator();
                while (it.hasNext()) {
                    Entry entry = (Entry) it.next();
                    builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
                request = builder.build();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        Response response = chain.proceed(request);
        long duration = System.currentTimeMillis() - currentTimeMillis;
        String requestUrl = request.url().toString();
        if (response == null) {
            reportApiError(duration, currentTimeMillis, -1, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "response is null")));
        } else if (StringsKt.contains(requestUrl, "v3", false)) {
            response = processNewResponse(response, duration, currentTimeMillis, request);
        } else {
            response = processResponse(response, duration, currentTimeMillis, request);
        }
        Intrinsics.checkExpressionValueIsNotNull(response, "response");
        return response;
    }

    private final Response processNewResponse(Response response, long duration, long sendTime, Request request) {
        int code = response.code();
        if (code == 200) {
            reportApiInfo(duration, sendTime, code, request, response, null);
            syncTime(response);
        } else if (code == 401) {
            reportApiError(duration, sendTime, code, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "token认证失败"), TuplesKt.to("code", String.valueOf(code))));
            Function2<Integer, String, Unit> listener = ApiConfig.INSTANCE.getErrorListener();
            if (listener == null) {
                return response;
            }
            listener.invoke(Integer.valueOf(30000), "token过期，请重新登录");
        } else {
            Function2<Integer, String, Unit> listener = ApiConfig.INSTANCE.getErrorListener();
            if (listener != null) {
                listener.invoke(Integer.valueOf(code), "请求失败");
            }
            reportApiError(duration, sendTime, code, request, response, MapsKt.mapOf(TuplesKt.to("code", String.valueOf(code))));
        }
        return response;
    }

    private final Response processResponse(Response response, long duration, long sendTime, Request request) throws IOException {
        if (response.code() != 200 && response.code() != 304) {
            reportApiError(duration, sendTime, response.code(), request, response, MapsKt.mapOf(TuplesKt.to("error_msg", response.message())));
        } else {
            syncTime(response);
            if (ApiConfig.INSTANCE.getErrorListener() == null) {
                reportApiInfo(duration, sendTime, response.code(), request, response, null);
            } else {
                ResponseBody body = response.body();
                if (body == null) {
                    reportApiError(duration, sendTime, -2, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "response body is null")));
                } else {
                    BufferedSource source = body.source();
                    if (source != null) {
                        source.request(Long.MAX_VALUE);
                    }
                    Buffer buffer = source != null ? source.buffer() : null;
                    Charset forName = Charset.forName("UTF-8");
                    Charset charset;
                    if (body.contentType() == null) {
                        charset = forName;
                    } else {
                        MediaType contentType = body.contentType();
                        charset = contentType != null ? contentType.charset(forName) : null;
                    }
                    long contentLength = body.contentLength();
                    if (contentLength == 0) {
                        reportApiError(duration, sendTime, -2, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "contentLength is 0")));
                    } else if (buffer == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (isPlaintext(buffer)) {
                        String content = buffer.clone().readString(charset);
                        int status;
                        String msg;
                        try {
                            JSONObject jo = new JSONObject(content);
                            status = jo.getInt("status");
                            msg = jo.getString(RESPONSE_MSG);
                        } catch (Exception e) {
                            reportApiError(duration, sendTime, -4, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "json parse error:" + e), TuplesKt.to("response", content)));
                            return response;
                        }
                        if (status == 0) {
                            reportApiInfo(duration, sendTime, response.code(), request, response, null);
                        } else {
                            reportApiError(duration, sendTime, status, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", msg), TuplesKt.to("code", String.valueOf(status))));
                            Function2<Integer, String, Unit> listener = ApiConfig.INSTANCE.getErrorListener();
                            if (listener != null) {
                                listener.invoke(Integer.valueOf(status), msg);
                            }
                        }
                    } else {
                        reportApiError(duration, sendTime, -3, request, response, MapsKt.mapOf(TuplesKt.to("error_msg", "response body is not json")));
                    }
                }
            }
        }
        return response;
    }

    // Syncs the local clock with the server's Date header
    private final void syncTime(Response response) {
        Date date = response.headers().getDate("Date");
        if (date != null) {
            long time = date.getTime();
            if (time > 0) {
                ServerTimeSync.sync(time);
            }
        }
    }

    private final void reportApiError(long duration, long sendTime, int status, Request request, Response response, Map<String, String> extra) {
        ApiMonitor apiMonitor = ApiMonitor.INSTANCE;
        String httpUrl = request.url().toString();
        apiMonitor.reportError(duration, sendTime, httpUrl, "", getTraceCode(response), status, addTokenToExtra(request, extra));
    }

    private final void reportApiInfo(long duration, long sendTime, int status, Request request, Response response, Map<String, String> extra) {
        ApiMonitor apiMonitor = ApiMonitor.INSTANCE;
        String httpUrl = request.url().toString();
        apiMonitor.reportInfo(duration, sendTime, httpUrl, "", getTraceCode(response), status, addTokenToExtra(request, extra));
    }

    // Checks up to 16 code points of the first 64 bytes for control characters
    private final boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0L, buffer.size() < 64 ? buffer.size() : 64L);
            for (int i = 0; i <= 15; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int r = prefix.readUtf8CodePoint();
                if (Character.isISOControl(r) && !Character.isWhitespace(r)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    private final String getTraceCode(Response response) {
        if ((response != null ? response.headers() : null) != null) {
            return response.headers().get("x-b3-traceid");
        }
        return "";
    }

    private final Map<String, String> addTokenToExtra(Request request, Map<String, String> extra) {
        Map linkedHashMap = new LinkedHashMap();
        String token = request.header("token");
        if (token == null) {
            token = "";
        }
        linkedHashMap.put("token", token);
        if (extra != null) {
            linkedHashMap.putAll(extra);
        }
        return linkedHashMap;
    }
}
