/*
 * Formats a byte count as megabytes with two decimals.
 */
package com.obbelix.tysx.mistakenote.ui;

public final class ByteFormatKt {
    public static final String toMegabyteString(int bytes) {
        return formatMegabytes(bytes);
    }

    private static final String formatMegabytes(int bytes) {
        float kilo = (float) 1024;
        // The count is divided by 1024 twice, so 1572864 gives "1.50MB". String.format uses the
        // default locale, so some locales print a comma instead of the dot.
        return String.format("%.2fMB", Float.valueOf((((float) bytes) / kilo) / kilo));
    }
}
