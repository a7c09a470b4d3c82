package com.obbelix.aixue.android.lib.networking.interceptor;

import b.a.ad;
import b.f.b.g;
import b.f.b.j;
import b.k.n;
import b.m;
import b.v;
import b.z;

import c.c_2;
import c.e;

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

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

@m(a = {1, 1, 13}, b = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0002J2\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0014\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0005\u0018\u00010\tH\u0002J\u0014\u0010\n\u001a\u0004\u0018\u00010\u00052\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0002J\u0010\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0002J(\u0010\u0014\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0006\u001a\u00020\u0007H\u0002J(\u0010\u0018\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0006\u001a\u00020\u0007H\u0002JJ\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0016\b\u0002\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0005\u0018\u00010\tH\u0002JJ\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0016\b\u0002\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0005\u0018\u00010\tH\u0002J\u0010\u0010\u001e\u001a\u00020\u001a2\u0006\u0010\u000b\u001a\u00020\fH\u0002\u00a8\u0006 ", c = {"Lcom/obbelix/aixue/android/lib/networking/intercepter/CommonInterceptor;",
        "Lokhttp3/Interceptor;", "()V", "addTokenToExtra", "", "", "request", "Lokhttp3/Request;", "extra", "",
        "getTraceCode", "response", "Lokhttp3/Response;", "intercept", "chain", "Lokhttp3/Interceptor$Chain;",
        "isPlaintext", "", "buffer", "Lokio/Buffer;", "processNewResponse", "duration", "", "sendTime",
        "processResponse", "reportApiError", "", "status", "", "reportApiInfo", "syncTime", "Companion",
        "networking_release"})
public final class CommonInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);
    private static final String RESPONSE_MSG = "msg";

    @m(a = {1, 1, 13}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", c = {"Lcom/obbelix/aixue/android/lib/networking/intercepter/CommonInterceptor$Companion;",
            "", "()V", "KEY_TRACE_CODE", "", "RESPONSE_MSG", "RESPONSE_STATE_CODE", "networking_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g marker) {
            this();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        j.b(chain, "chain");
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
                j.a(httpUrl, "request.url().toString()");
                AppLog.log("token----", (token == null ? "null" : "***") + '-' + httpUrl);
                CharSequence charSequence = (CharSequence) token;
                // Login endpoints are allowed to be called without a token
                if (!(true ^ (charSequence == null || charSequence.length() == 0)) && !n.b((CharSequence) httpUrl, (CharSequence) "login", false, 2, (Object) null) && !n.b((CharSequence) httpUrl, (CharSequence) "autologin", false, 2, (Object) null) && !n.b((CharSequence) httpUrl, (CharSequence) "entering-school", false, 2, (Object) null)) {
                    throw new TokenEmptyException("token not set");
                }
            } else {
                j.a();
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
                    builder.b((String) entry.getKey(), (String) entry.getValue());
                }
                request = builder.build();
            } else {
                j.a();
                throw null;
            }
        }
        Response response = chain.proceed(request);
        long duration = System.currentTimeMillis() - currentTimeMillis;
        String requestUrl = request.url().toString();
        j.a(requestUrl, "request.url().toString()");
        if (response == null) {
            j.a(request, "request");
            reportApiError(duration, currentTimeMillis, -1, request, response, ad.a(v.a("error_msg", "response is null")));
        } else if (n.b((CharSequence) requestUrl, (CharSequence) "v3", false, 2, (Object) null)) {
            j.a(request, "request");
            response = processNewResponse(response, duration, currentTimeMillis, request);
        } else {
            j.a(request, "request");
            response = processResponse(response, duration, currentTimeMillis, request);
        }
        j.a(response, "response");
        return response;
    }

    private final Response processNewResponse(Response response, long duration, long sendTime, Request request) {
        int code = response.code();
        if (code == 200) {
            reportApiInfo(duration, sendTime, code, request, response, null);
            syncTime(response);
        } else if (code == 401) {
            reportApiError(duration, sendTime, code, request, response, ad.a(v.a("error_msg", "token认证失败"), v.a("code", String.valueOf(code))));
            b.f.a.m<Integer, String, z> listener = ApiConfig.INSTANCE.getErrorListener();
            if (listener == null) {
                return response;
            }
            listener.a(Integer.valueOf(30000), "token过期，请重新登录");
        } else {
            b.f.a.m<Integer, String, z> listener = ApiConfig.INSTANCE.getErrorListener();
            if (listener != null) {
                listener.a(Integer.valueOf(code), "请求失败");
            }
            reportApiError(duration, sendTime, code, request, response, ad.a(v.a("code", String.valueOf(code))));
        }
        return response;
    }

    private final Response processResponse(Response response, long duration, long sendTime, Request request) throws IOException {
        if (response.code() != 200 && response.code() != 304) {
            reportApiError(duration, sendTime, response.code(), request, response, ad.a(v.a("error_msg", response.message())));
        } else {
            syncTime(response);
            if (ApiConfig.INSTANCE.getErrorListener() == null) {
                reportApiInfo(duration, sendTime, response.code(), request, response, null);
            } else {
                ResponseBody body = response.body();
                if (body == null) {
                    reportApiError(duration, sendTime, -2, request, response, ad.a(v.a("error_msg", "response body is null")));
                } else {
                    e source = body.source();
                    if (source != null) {
                        source.b(Long.MAX_VALUE);
                    }
                    c_2 buffer = source != null ? source.c() : null;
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
                        reportApiError(duration, sendTime, -2, request, response, ad.a(v.a("error_msg", "contentLength is 0")));
                    } else if (buffer == null) {
                        j.a();
                        throw null;
                    } else if (isPlaintext(buffer)) {
                        String content = buffer.u().a(charset);
                        int status;
                        String msg;
                        try {
                            JSONObject jo = new JSONObject(content);
                            status = jo.getInt("status");
                            msg = jo.getString(RESPONSE_MSG);
                            j.a((Object) msg, "jo.getString(RESPONSE_MSG)");
                        } catch (Exception e) {
                            reportApiError(duration, sendTime, -4, request, response, ad.a(v.a("error_msg", "json parse error:" + e), v.a("response", content)));
                            return response;
                        }
                        if (status == 0) {
                            reportApiInfo(duration, sendTime, response.code(), request, response, null);
                        } else {
                            reportApiError(duration, sendTime, status, request, response, ad.a(v.a("error_msg", msg), v.a("code", String.valueOf(status))));
                            b.f.a.m<Integer, String, z> listener = ApiConfig.INSTANCE.getErrorListener();
                            if (listener != null) {
                                listener.a(Integer.valueOf(status), msg);
                            }
                        }
                    } else {
                        reportApiError(duration, sendTime, -3, request, response, ad.a(v.a("error_msg", "response body is not json")));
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
            Long time = Long.valueOf(date.getTime());
            if (time.longValue() > 0) {
                ServerTimeSync.sync(time.longValue());
            }
        }
    }

    private final void reportApiError(long duration, long sendTime, int status, Request request, Response response, Map<String, String> extra) {
        ApiMonitor apiMonitor = ApiMonitor.INSTANCE;
        String httpUrl = request.url().toString();
        j.a(httpUrl, "request.url().toString()");
        apiMonitor.reportError(duration, sendTime, httpUrl, "", getTraceCode(response), status, addTokenToExtra(request, extra));
    }

    private final void reportApiInfo(long duration, long sendTime, int status, Request request, Response response, Map<String, String> extra) {
        ApiMonitor apiMonitor = ApiMonitor.INSTANCE;
        String httpUrl = request.url().toString();
        j.a(httpUrl, "request.url().toString()");
        apiMonitor.reportInfo(duration, sendTime, httpUrl, "", getTraceCode(response), status, addTokenToExtra(request, extra));
    }

    // Checks up to 16 code points of the first 64 bytes for control characters
    private final boolean isPlaintext(c_2 buffer) {
        try {
            c_2 prefix = new c_2();
            buffer.a(prefix, 0L, buffer.b() < 64 ? buffer.b() : 64L);
            for (int i = 0; i <= 15; i++) {
                if (prefix.f()) {
                    break;
                }
                int r = prefix.r();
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
            Headers headers = response.headers();
            if (headers == null) {
                j.a();
                throw null;
            }
            return headers.get("x-b3-traceid");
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
