/*
 * Rates a bitmap's image quality through a native library and saves bitmaps as JPEG files,
 * optionally shrinking them first. The library is loaded once when the class is initialized, so
 * the native call in evaluate only works after that load succeeds. evaluate hands the native side
 * a seven-slot int array and unpacks it into an EvalResult only when the error code is 0.
 * saveBitmap is static and independent of the native code.
 */
package com.obbelix.search.common;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImEvalIF {

    /**
     * Filled by evaluate from the native array, one field per slot in index order 0 to 6.
     */
    public static class EvalResult {
        private boolean valid;
        public int brightness;
        public int contrast;
        public int sharpness;
        private int noise;
        /**
         * Comes from slot 5 divided by 100, so a native value of 85 becomes 0.85f.
         */
        public float scale;
        private int angle;
    }

    static {
        // Runs on first use of the class; if the library cannot be found, the JVM throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("imeval");
    }

    /**
     * 评估图片质量
     *
     * @param bitmap     要评估的图片
     * @param evalResult 保存评估结果
     * @return error code
     */
    public int evaluate(Bitmap bitmap, EvalResult evalResult) {
        int[] result = new int[7];
        int errCode = fun_372e20cf5ece410586813e19f8d97d21(bitmap, result);
        // On a non-zero code or a null evalResult, the passed object keeps its old values, so
        // callers must check the return value first.
        if (errCode == 0 && evalResult != null) {
            evalResult.valid = result[0] == 1;
            evalResult.brightness = result[1];
            evalResult.contrast = result[2];
            evalResult.sharpness = result[3];
            evalResult.noise = result[4];
            evalResult.scale = result[5] / 100f;
            evalResult.angle = result[6];
        }

        return errCode;
    }

    /**
     * 保存图片为 JPEG
     *
     * @param bitmap  图片
     * @param path    路径
     * @param quality 质量，0-100
     * @param scale   缩放比例，不小于0.85时不缩放
     * @return 0: 成功，-1: 图片为空，-2: 保存失败
     */
    public static int saveBitmap(Bitmap bitmap, String path, int quality, float scale) {
        if (bitmap == null) {
            return -1;
        }

        // 缩放比例小于0.85时才缩小图片
        Bitmap newBitmap = bitmap;
        // Written as a negation so that a NaN scale also enters this branch; NaN casts to 0 below,
        // so the size check then keeps the original bitmap.
        if (!(scale >= 0.85)) {
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            // Very small scales or images can truncate a side to 0, for example a 1-pixel-wide
            // image at 0.5, so scaling is skipped.
            if (width != 0 && height != 0) {
                newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

            // Only the scaled copy is recycled; the caller's bitmap is never recycled here.
            if (newBitmap != bitmap) {
                newBitmap.recycle();
            }

        } catch (Exception e) {
            return -2;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A close failure is only printed, so the method still returns 0 after a
                // successful compress.
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * @param bitmap     要评估的图片
     * @param evalResult 保存评估结果
     * @return error code
     */
    private native int fun_372e20cf5ece410586813e19f8d97d21(Bitmap bitmap, int[] evalResult);
}
