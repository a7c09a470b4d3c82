package com.obbelix.ailearn.lib.extensions;

import android.content.Context;
import android.content.res.Resources;


public final class DimensionExtensionsKt {
    public static final int dip2px(int value, Context context) {
        Resources resources = context.getResources();
        return (int) (value * resources.getDisplayMetrics().density);
    }
}
