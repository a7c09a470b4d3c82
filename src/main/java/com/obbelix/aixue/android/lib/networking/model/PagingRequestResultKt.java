package com.obbelix.aixue.android.lib.networking.model;

import b.f.b.j;
import b.m;
import b.n;

@m(a = {1, 1, 13}, b = "\0\u000e\n\0\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0007\"\u001f\u0010\0\u001a\u00020\u0001*\u0006\u0012\u0002\b\u00030\u00028F\u00a2\u0006\f\u0012\u0004\b\u0003\u0010\u0004\u001a\u0004\b\0\u0010\u0005\"\u001f\u0010\u0006\u001a\u00020\u0001*\u0006\u0012\u0002\b\u00030\u00028F\u00a2\u0006\f\u0012\u0004\b\u0007\u0010\u0004\u001a\u0004\b\b\u0010\u0005\u00a8\u0006\t", c = {"isFirstPage", "", "Lcom/obbelix/aixue/android/lib/networking/model/PagingRequestResult;", "isFirstPage$annotations", "(Lcom/obbelix/aixue/android/lib/networking/model/PagingRequestResult;)V", "(Lcom/obbelix/aixue/android/lib/networking/model/PagingRequestResult;)Z", "succeeded", "succeeded$annotations", "getSucceeded", "networking_release"})
public final class PagingRequestResultKt {
    public static final boolean getSucceeded(PagingRequestResult<?> pagingRequestResult) {
        j.b(pagingRequestResult, "receiver$0");
        return (pagingRequestResult instanceof PagingRequestResult.Success) && ((PagingRequestResult.Success) pagingRequestResult).getData() != null;
    }

    public static void succeeded$annotations(PagingRequestResult pagingRequestResult) {
    }

    public static final boolean isFirstPage(PagingRequestResult<?> pagingRequestResult) throws Throwable {
        int pageIndex;
        j.b(pagingRequestResult, "receiver$0");
        if (pagingRequestResult instanceof PagingRequestResult.Success) {
            pageIndex = ((PagingRequestResult.Success) pagingRequestResult).getPageIndex();
        } else if (pagingRequestResult instanceof PagingRequestResult.Error) {
            pageIndex = ((PagingRequestResult.Error) pagingRequestResult).getPageIndex();
        } else {
            if (pagingRequestResult instanceof PagingRequestResult.Loading) {
                throw ((Throwable) new IllegalStateException("can't get page index when PagingRequestResult is loading"));
            }
            throw new n();
        }
        if (pageIndex == 1) {
            return true;
        }
        return false;
    }

    public static void isFirstPage$annotations(PagingRequestResult pagingRequestResult) {
    }
}
