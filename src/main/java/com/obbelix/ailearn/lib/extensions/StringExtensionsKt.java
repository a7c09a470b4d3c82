package com.obbelix.ailearn.lib.extensions;

import kotlin.text.StringsKt;

public final class StringExtensionsKt {
    public static final boolean isLocalUrl(String url) {
        return !StringsKt.isBlank(url) && !StringsKt.startsWith(url, "http", false);
    }
}
