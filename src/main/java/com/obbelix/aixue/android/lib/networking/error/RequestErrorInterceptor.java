/*
 * Wraps each call passed through the chain: it forwards the request, times it, and fills a
 * StatAppMonitor built from the string form of request.a() with the duration, sizes and return
 * code. Non-200 statuses are marked as failures. Statuses 401, 408, 403–405 and 500–503 become a
 * RequestError with fixed codes, and any other non-200 response is returned unchanged. For status
 * 200, handleResponse checks the body and lets non-text or non-JSON bodies through. JSON bodies
 * must carry "status" and "msg", and a nonzero status may be thrown as a RequestError. The outer
 * catch lets every failure leave as an unchecked throw.
 */
package com.obbelix.aixue.android.lib.networking.error;

import android.content.Context;

import b.d.a.m;
import b.d.b.g;
import b.n;

import com.tencent.stat.StatAppMonitor;
import com.obbelix.aixue.android.lib.networking.b_2;

import d.c_2;
import d.e_2;

import java.io.EOFException;
import java.nio.charset.Charset;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.u;
import okhttp3.v;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class RequestErrorInterceptor implements u {

    @NotNull
    private final Context context;

    /**
     * These two JSON keys are read only by handleResponse.
     */
    @NotNull
    private final String keyResponseStatusCode = "status";

    @NotNull
    private final String keyResponseErrorMsg = "msg";

    public RequestErrorInterceptor(@NotNull Context context) {
        g.b(context, "context");
        this.context = context;
    }

    @Override
    @NotNull
    public ac intercept(@NotNull u.a_2 chain) {
        try {
            g.b(chain, "chain");
            aa request = chain.a();
            StatAppMonitor statAppMonitor = new StatAppMonitor(request.a().toString());
            statAppMonitor.setSampling(1);
            // The start time is taken just before forwarding, so the duration covers only the
            // chain call, e.g. a start of 1000 and an end of 1350 record 350 ms.
            long currentTimeMillis = System.currentTimeMillis();
            ac response;
            try {
                response = chain.a(request);
                statAppMonitor.setMillisecondsConsume(System.currentTimeMillis() - currentTimeMillis);
                if (request.d() != null) {
                    ab requestBody = request.d();
                    if (requestBody == null) {
                        g.a();
                    }
                    statAppMonitor.setReqSize(requestBody.b());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                reportRequestFailed(statAppMonitor);
                throw new RequestError(RequestError.Companion.getCODE_IO_ERROR(),
                        RequestError.Companion.getMSG_IO_ERROR());
            }
            int statusCode;
            if (response != null) {
                statAppMonitor.setReturnCode(response.b());
                if (response.g() != null) {
                    ad responseBody = response.g();
                    if (responseBody == null) {
                        g.a();
                    }
                    statAppMonitor.setRespSize(responseBody.b());
                }
                // Non-200 failures are handed over here, before the switch throws, so each of them
                // is recorded exactly once; for 200 the recording happens inside handleResponse.
                if (response.b() != 200) {
                    reportRequestFailed(statAppMonitor);
                }
                statusCode = response.b();
                // Example: 404 maps to API_NOT_FOUND and 502 to SERVER_ERROR, while 400, 402, 406
                // and 504 match no branch and fall through to be returned unchanged.
                switch (statusCode) {
                    case 200:
                        return handleResponse(response, statAppMonitor);
                    case 401:
                        throw new RequestError(RequestError.Companion.getCODE_BAD_REQUEST(),
                                RequestError.Companion.getMSG_BAD_REQUEST());
                    case 408:
                        throw new RequestError(RequestError.Companion.getCODE_TIME_OUT(),
                                RequestError.Companion.getMSG_TIME_OUT());
                    default:
                        if (403 <= statusCode && 405 >= statusCode) {
                            throw new RequestError(RequestError.Companion.getCODE_API_NOT_FOUND(),
                                    RequestError.Companion.getMSG_API_NOT_FOUND());
                        } else if (500 <= statusCode && 503 >= statusCode) {
                            throw new RequestError(RequestError.Companion.getCODE_SERVER_ERROR(),
                                    RequestError.Companion.getMSG_SERVER_ERROR());
                        }
                }
            }
            // Reached for statuses other than 200 that match no case or range above.
            g.a(response, "response");
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses between passing a 200 response through and throwing. Each outcome that returns sets
     * result type 0. A nonzero JSON status sets result type 2, and a call to a_2.a.a follows each
     * of these settings.
     */
    private final ac handleResponse(ac response, StatAppMonitor statAppMonitor) throws Throwable {
        ad body = response.g();
        if (body == null) {
            g.a();
        }
        e_2 source = body.d();
        source.b(Long.MAX_VALUE);
        c_2 buffer = source.c();
        // UTF-8 is the default, replaced by contentType.a(charset) whenever the body has a content
        // type.
        Charset charset = Charset.forName("UTF-8");
        v contentType = body.a();
        if (contentType != null) {
            charset = contentType.a(charset);
        }
        g.a((Object) buffer, "buffer");
        // Bodies failing the text check are let through without any JSON parsing.
        if (!isPlaintext(buffer)) {
            statAppMonitor.setResultType(0);
            com.obbelix.aixue.lib.statistics.a_2.a.a(context, statAppMonitor);
            return response;
        }
        if (contentType != null) {
            String contentTypeString = contentType.toString();
            g.a((Object) contentTypeString, "contentType.toString()");
            // For content types that fail the "json" check, an empty buffer (b() of 0) is an error
            // and anything else is passed through.
            if (!b.h.g.a((CharSequence) contentTypeString, (CharSequence) "json", true)) {
                if (buffer.b() == 0L) {
                    throw new RequestError(RequestError.Companion.getCODE_EMPTY_RESPONSE(),
                            RequestError.Companion.getMSG_EMPTY_RESPONSE());
                }
                statAppMonitor.setResultType(0);
                com.obbelix.aixue.lib.statistics.a_2.a.a(context, statAppMonitor);
                return response;
            }
        }
        // The JSON path is also taken when the body has no content type at all.
        if (buffer.b() == 0L) {
            throw new RequestError(RequestError.Companion.getCODE_EMPTY_RESPONSE(),
                    RequestError.Companion.getMSG_EMPTY_RESPONSE());
        }
        c_2 copy = buffer.u();
        if (charset == null) {
            g.a();
        }
        // A malformed body makes the JSONObject constructor throw outside the try below, so it is
        // not mapped to a RequestError here; intercept rethrows it as it is.
        JSONObject json = new JSONObject(copy.a(charset));
        int status;
        String msg;
        try {
            status = json.getInt(this.keyResponseStatusCode);
            msg = json.getString(this.keyResponseErrorMsg);
            g.a((Object) msg, "jo.getString(keyResponseErrorMsg)");
        } catch (Exception e) {
            throw new RequestError(RequestError.Companion.getCODE_EMPTY_RESPONSE(),
                    RequestError.Companion.getMSG_EMPTY_STATUS());
        }
        // A status of 0 counts as success.
        if (status == 0) {
            statAppMonitor.setResultType(0);
            com.obbelix.aixue.lib.statistics.a_2.a.a(context, statAppMonitor);
            return response;
        }
        statAppMonitor.setResultType(2);
        com.obbelix.aixue.lib.statistics.a_2.a.a(context, statAppMonitor);
        // Example: {"status":1002,"msg":"x"} with a handler from b_2.a.d() calls the handler with
        // 1002 and "x", then throws RequestError(1002, "x"). Without a handler, the response is
        // returned despite the nonzero status.
        if (b_2.a.d() != null) {
            m<Integer, String, n> errorHandler = b_2.a.d();
            if (errorHandler == null) {
                g.a();
            }
            errorHandler.a(status, msg);
            throw new RequestError(status, msg);
        }
        return response;
    }

    /**
     * Result type 1 is used both for throwables raised during forwarding and for non-200 statuses.
     */
    private final void reportRequestFailed(StatAppMonitor statAppMonitor) {
        statAppMonitor.setResultType(1);
        com.obbelix.aixue.lib.statistics.a_2.a.a(context, statAppMonitor);
    }

    /**
     * Copies at most the first 64 units of buffer into prefix and reads up to 16 code points from
     * it. Any ISO control character that is not whitespace gives false, e.g. a leading 0x00.
     * Running out of input early gives true, and an EOFException gives false.
     */
    private final boolean isPlaintext(c_2 buffer) {
        try {
            c_2 prefix = new c_2();
            buffer.a(prefix, 0L, buffer.b() < 64 ? buffer.b() : 64L);
            int i = 0;
            while (i < 16) {
                if (!prefix.f()) {
                    int codePoint = prefix.r();
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false;
                    }
                    i++;
                } else {
                    return true;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
