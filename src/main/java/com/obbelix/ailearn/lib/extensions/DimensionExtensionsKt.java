package com.obbelix.ailearn.lib.extensions;

import android.content.Context;
import android.content.res.Resources;

import b.m;

@m(a = {1, 1, 13}, b = "\0\u001a\n\0\n\u0002\u0010\u0007\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u001a\u0015\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\u0086\b\u001a\u0015\u0010\u0005\u001a\u00020\u0002*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\u0086\b\u001a\u0015\u0010\u0006\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\u0086\b\u001a\u0015\u0010\u0007\u001a\u00020\u0002*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\u0086\b\u001a\r\u0010\b\u001a\u00020\t*\u00020\u0002H\u0086\b\u00a8\u0006\n", c = {"dip",
        "", "", "context", "Landroid/content/Context;", "dip2px", "sp", "sp2px", "toColorDrawable",
        "Landroid/graphics/drawable/ColorDrawable;", "extensions_release"})
public final class DimensionExtensionsKt {
    public static final int dip2px(int value, Context context) {
        Resources resources = context.getResources();
        return (int) (value * resources.getDisplayMetrics().density);
    }
}
