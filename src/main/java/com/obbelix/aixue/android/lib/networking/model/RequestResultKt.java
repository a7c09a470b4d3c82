package com.obbelix.aixue.android.lib.networking.model;

import b.f.b.j;
import b.m;

@m(a = {1, 1, 13}, b = "\0\u000e\n\0\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u001f\u0010\0\u001a\u00020\u0001*\u0006\u0012\u0002\b\u00030\u00028F\u00a2\u0006\f\u0012\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", c = {"succeeded", "", "Lcom/obbelix/aixue/android/lib/networking/model/RequestResult;", "succeeded$annotations", "(Lcom/obbelix/aixue/android/lib/networking/model/RequestResult;)V", "getSucceeded", "(Lcom/obbelix/aixue/android/lib/networking/model/RequestResult;)Z", "networking_release"})
public final class RequestResultKt {
    public static final boolean getSucceeded(RequestResult<?> requestResult) {
        j.b(requestResult, "receiver$0");
        return (requestResult instanceof RequestResult.Success) && ((RequestResult.Success) requestResult).getData() != null;
    }

    public static void succeeded$annotations(RequestResult requestResult) {
    }
}
