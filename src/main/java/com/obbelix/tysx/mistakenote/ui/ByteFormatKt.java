package com.obbelix.tysx.mistakenote.ui;

import java.util.Arrays;

public final class ByteFormatKt {
    public static final String toMegabyteString(int i) {
        return formatMegabytes(i);
    }

    private static final String formatMegabytes(int i) {
        float f = (float) 1024;
        String format = String.format("%.2fMB", Arrays.copyOf(new Object[]{Float.valueOf((((float) i) / f) / f)}, 1));
        return format;
    }
}
