package com.obbelix.ailearn.lib.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import b.m;

@m(a = {1, 1, 13}, b = "\0\u001e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u000f\u001a\u0017\u0010\u000f\u001a\u00020\n*\u00020\u00022\b\b\u0001\u0010\u0010\u001a\u00020\nH\u0086\b\u001a\u0015\u0010\u0011\u001a\u00020\n*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0006H\u0086\b\u001a\u0015\u0010\u0011\u001a\u00020\n*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\nH\u0086\b\u001a\u0015\u0010\u0013\u001a\u00020\n*\u00020\u00022\u0006\u0010\u0014\u001a\u00020\nH\u0086\b\u001a\u0015\u0010\u0015\u001a\u00020\u0006*\u00020\u00022\u0006\u0010\u0016\u001a\u00020\nH\u0086\b\u001a\u0015\u0010\u0017\u001a\u00020\u0006*\u00020\u00022\u0006\u0010\u0016\u001a\u00020\nH\u0086\b\u001a\u0015\u0010\u0018\u001a\u00020\n*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0006H\u0086\b\u001a\u0015\u0010\u0018\u001a\u00020\n*\u00020\u00022\u0006\u0010\u0012\u001a\u00020\nH\u0086\b\"\u0016\u0010\0\u001a\u00020\u0001*\u00020\u00028\u00c6\u0002\u00a2\u0006\u0006\u001a\u0004\b\u0003\u0010\u0004\"\u0016\u0010\u0005\u001a\u00020\u0006*\u00020\u00028\u00c6\u0002\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\b\"\u0016\u0010\t\u001a\u00020\n*\u00020\u00028\u00c6\u0002\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\f\"\u0016\u0010\r\u001a\u00020\n*\u00020\u00028\u00c6\u0002\u00a2\u0006\u0006\u001a\u0004\b\u000e\u0010\f\u00a8\u0006\u0019", c = {"displayMetrics",
        "Landroid/util/DisplayMetrics;", "Landroid/content/Context;", "getDisplayMetrics",
        "(Landroid/content/Context;)Landroid/util/DisplayMetrics;", "screenDensity", "", "getScreenDensity",
        "(Landroid/content/Context;)F", "screenHeight", "", "getScreenHeight", "(Landroid/content/Context;)I",
        "screenWidth", "getScreenWidth", "dimen", "resource", "dip2px", "value", "getCompatColor", "resId", "px2dip",
        "px", "px2sp", "sp2px", "extensions_release"})
public final class ContextExtensionsKt {
    public static final int dimen(Context context, int resource) {
        Resources resources = context.getResources();
        return (int) ((float) resource * resources.getDisplayMetrics().density);
    }

    public static final int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
