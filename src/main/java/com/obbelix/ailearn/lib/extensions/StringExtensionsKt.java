package com.obbelix.ailearn.lib.extensions;

import kotlin.text.StringsKt;

public final class StringExtensionsKt {
    public static final boolean isLocalUrl(String str) {
        return !StringsKt.isBlank((CharSequence) str) && !StringsKt.startsWith(str, "http", false);
    }
}
