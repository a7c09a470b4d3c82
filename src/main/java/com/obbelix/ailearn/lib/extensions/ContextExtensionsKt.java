package com.obbelix.ailearn.lib.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;


public final class ContextExtensionsKt {
    public static final int dimen(Context context, int dp) {
        Resources resources = context.getResources();
        return (int) (dp * resources.getDisplayMetrics().density);
    }

    public static final int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
