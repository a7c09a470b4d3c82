/*
 * Prepares bitmaps for question search. compressForSearch shrinks an oversized bitmap to roughly
 * one megapixel. getBase64EncodeForWeb runs that step, encodes the result as JPEG or PNG at
 * quality 100, and wraps the Base64 text in a data URI. The URI uses the caller's MIME type, or
 * image/png when that type is empty. Apart from their results, both methods only write log lines
 * under the imgdebug-- tag.
 */
package com.obbelix.tysx.mistakenote.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;

public final class BitmapUtilsKt {
    /**
     * 拿到base64格式String, 用于搜题
     * @param mimeType 图片格式 “image/jpg” for jpg, “image/png” for png
     * @return 带格式信息的base64字符串
     */
    public static final String getBase64EncodeForWeb(Bitmap receiver, String mimeType) {
        Thread thread = Thread.currentThread();
        Log.d("imgdebug--", "webview Thread id = " + thread.getId());

        Bitmap bitmap = compressForSearch(receiver);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat formartType = Bitmap.CompressFormat.PNG;
        // Only image/jpeg and image/jpg select JPEG; image/png, an empty string and unknown types
        // are all compressed as PNG. A null mimeType throws NullPointerException here.
        switch (mimeType) {
            case "image/jpeg":
                formartType = Bitmap.CompressFormat.JPEG;
                break;
            case "image/jpg":
                formartType = Bitmap.CompressFormat.JPEG;
                break;
        }
        bitmap.compress(formartType, 100, outputStream);
        // Base64.DEFAULT inserts line breaks into the output, and they are kept in the returned
        // data URI.
        byte[] encode = Base64.encode(outputStream.toByteArray(), Base64.DEFAULT);

        // An unknown non-empty type is kept in the URI as given, even though its bytes were
        // encoded as PNG.
        String resultMimeType = mimeType.length() == 0 ? "image/png" : mimeType;
        Log.d("imgdebug--", "resultMimeType = " + resultMimeType);

        return "data:" + resultMimeType + ";base64," + new String(encode, Charsets.UTF_8);
    }

    /**
     * 把一张图片压缩到能用于搜题的最大标准，用PS就是调节“图像大小”
     */
    public static final Bitmap compressForSearch(Bitmap receiver) {
        int maxSize = 2097152;
        int curSize = receiver.getByteCount();
        Log.d("imgdebug--", "maxsize = " + maxSize + ", curSize = " + curSize);
        Log.d("imgdebug--", "originWidth = " + receiver.getWidth() + ", originHeight = " + receiver.getHeight());
        // Scaling happens only when the bitmap holds more than 2,097,152 bytes and also more than
        // 1,048,576 pixels; otherwise the same bitmap object is returned.
        if (curSize > maxSize) {
            int maxTotalPix = 1048576;
            int curTotalPix = receiver.getHeight() * receiver.getWidth();
            Log.d("imgdebug--", "maxTotalPix = " + maxTotalPix + ", curTotalPix = " + curTotalPix);
            if (curTotalPix > maxTotalPix) {
                // Area shrinks by the square of the ratio, so the result lands near 90% (0.95
                // squared) of the pixel limit. Example: 4000x3000 gives 0.95 * sqrt(1048576 /
                // 12000000) ≈ 0.281, which is about 1123x842, or about 945,000 px.
                double scaleRadio = 0.95 * Math.sqrt((double) maxTotalPix / curTotalPix);

                Log.d("imgdebug--", "scaleRadio = " + scaleRadio);
                Matrix matrix = new Matrix();
                matrix.postScale((float) scaleRadio, (float) scaleRadio);
                // Passing true turns on filtering for a smoother downscale. The source bitmap is
                // left as it is, and the caller still holds it.
                Bitmap resultBitmap = Bitmap.createBitmap(receiver, 0, 0, receiver.getWidth(),
                        receiver.getHeight(), matrix, true);
                int resultTotalPix = resultBitmap.getWidth() * resultBitmap.getHeight();
                Log.d("imgdebug--", "resultTotalPix = " + resultTotalPix);
                Log.d("imgdebug--", "resultWidth = " + resultBitmap.getWidth() + ", resultHeight = " + resultBitmap.getHeight());
                return resultBitmap;
            }
        }
        return receiver;
    }
}
