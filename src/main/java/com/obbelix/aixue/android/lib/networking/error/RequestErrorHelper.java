package com.obbelix.aixue.android.lib.networking.error;

import b.f.b.j;
import b.m;

import com.a.a.p;
import com.a.a.t;

import d.h;

import java.net.ConnectException;
import java.net.UnknownHostException;

@m(a = {1, 1, 13}, b = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\t", c = {"Lcom/obbelix/aixue/android/lib/networking/error/RequestErrorHelper;", "", "()V", "getRequestErrorMsg", "", "e", "", "toRequestError", "Lcom/obbelix/aixue/android/lib/networking/error/RequestError;", "networking_release"})
public final class RequestErrorHelper {
    public static final RequestErrorHelper INSTANCE = new RequestErrorHelper();

    private RequestErrorHelper() {
    }

    public final RequestError toRequestError(Throwable e) {
        j.b(e, "e");
        if ((e instanceof t) || (e instanceof IllegalArgumentException) || (e instanceof com.a.a.m) || (e instanceof p)) {
            return new RequestError(RequestErrorType.JSON_ERROR);
        }
        if (e instanceof h) {
            h httpError = (h) e;
            int code = httpError.a();
            if (code == 401) {
                return new RequestError(RequestErrorType.BAD_REQUEST);
            }
            if (403 <= code && 405 >= code) {
                return new RequestError(RequestErrorType.NOT_FOUND);
            }
            if (code == 408) {
                return new RequestError(RequestErrorType.TIME_OUT);
            }
            if (500 <= code && 503 >= code) {
                return new RequestError(RequestErrorType.SERVICE_ERROR);
            }
            int errorCode = httpError.a();
            String errorMessage = httpError.b();
            j.a(errorMessage, "e.message()");
            return new RequestError(errorCode, errorMessage);
        } else if (e instanceof TokenEmptyException) {
            String message = e.getMessage();
            if (message == null) {
                message = "\u8bf7\u6c42\u6210\u529f";
            }
            return new RequestError(0, message);
        } else if (e instanceof RequestError) {
            return (RequestError) e;
        } else {
            return new RequestError(RequestErrorType.IO_ERROR);
        }
    }

    public final String getRequestErrorMsg(Throwable e) {
        j.b(e, "e");
        if ((e instanceof t) || (e instanceof IllegalArgumentException) || (e instanceof com.a.a.m) || (e instanceof p)) {
            return RequestErrorType.IO_ERROR.getMsg();
        }
        String str;
        if ((e instanceof ConnectException) || (e instanceof UnknownHostException)) {
            return RequestErrorType.IO_ERROR.getMsg();
        }
        if (e instanceof h) {
            int code = ((h) e).a();
            if (code == 401) {
                str = RequestErrorType.BAD_REQUEST.getMsg();
            } else if (403 <= code && 405 >= code) {
                str = RequestErrorType.NOT_FOUND.getMsg();
            } else if (code == 408) {
                str = RequestErrorType.TIME_OUT.getMsg();
            } else if (500 <= code && 503 >= code) {
                str = RequestErrorType.SERVICE_ERROR.getMsg();
            } else {
                String message = e.getMessage();
                str = message != null ? message : e.toString();
            }
            return str;
        } else if (e instanceof RequestError) {
            String message = e.getMessage();
            if (message == null) {
                str = e.toString();
            } else {
                str = message;
            }
            return str;
        } else {
            String message = e.getMessage();
            if (message == null) {
                str = e.toString();
            } else {
                str = message;
            }
            return str;
        }
    }
}
