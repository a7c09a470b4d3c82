/*
 * Encodes the shadowed YuvImage's NV21 bytes to JPEG: for each pixel in rect it converts Y, V and
 * U to an opaque ARGB colour, then builds a Bitmap and lets its JPEG encoder write to the stream
 * at the caller's quality.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the device's NV21 to JPEG encoder behind YuvImage, which Robolectric lacks.
 */
@Implements(YuvImage.class)
public class Nv21Encoder {
    /** Set by a test: the encoder fails, as a device's can, and writes nothing. */
    static boolean fails;

    /**
     * The YuvImage this shadow stands behind, whose data, width and height the method reads.
     */
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        // Returns false without touching the stream, so a caller sees the same failure a device
        // encoder can give.
        if (fails) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // NV21 holds a full w*h luma plane, then one interleaved V,U pair per 2x2 block of
                // pixels.
                int luma = yuv[y * w + x] & 0xff;
                // Each chroma row is w bytes wide and covers two pixel rows, and x & ~1 rounds
                // down to the pair's V byte; for x=5, y=3 the pair starts at w*h + w + 4.
                int uv = w * h + (y / 2) * w + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                // Full-range YCbCr to RGB with chroma centred at 128; grey input (u = v = 0) gives
                // r = g = b = luma.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                // Output is indexed from the rect's own top-left corner, so a rect that starts
                // away from (0,0) still fills argb from index 0.
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Rounds, then limits to 0..255; for example luma 220 with v = 100 gives 360.2, which becomes
     * 255.
     */
    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
