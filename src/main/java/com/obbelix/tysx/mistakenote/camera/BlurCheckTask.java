/*
 * Runs an image-quality evaluation on a bitmap off the UI thread and reports the outcome to a
 * PreviewController. onPreExecute calls onCheckStart, then doInBackground delegates to checkBlur,
 * which runs ImEvalIF.evaluate and copies its fields into a BlurCheckResult. onPostExecute sends a
 * null result to onCheckFailed and any other result to onCheckResult. When the controller is null,
 * no callbacks fire.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.obbelix.search.common.ImEvalIF;
import com.obbelix.tysx.mistakenote.camera.control.PreviewController;

@SuppressLint("NewApi")
public class BlurCheckTask extends AsyncTask<Bitmap, Void, BlurCheckTask.BlurCheckResult> {
    private PreviewController controller;

    public BlurCheckTask(PreviewController controller) {
        this.controller = controller;
    }

    @Override
    protected BlurCheckResult doInBackground(Bitmap... params) {
        return checkBlur(params);
    }

    /**
     * Only the first bitmap is read. A null first bitmap returns null, which notifyResult turns
     * into onCheckFailed.
     */
    protected BlurCheckResult checkBlur(Bitmap... params) {
        Bitmap tempBitmap = params[0];
        if (tempBitmap == null) {
            return null;
        }

        ImEvalIF evaluator = new ImEvalIF();
        ImEvalIF.EvalResult result = new ImEvalIF.EvalResult();

        long baseTime = System.currentTimeMillis();
        int ret = evaluator.evaluate(tempBitmap, result);
        Log.e("ImEval", "模糊判断处理时间：" + (System.currentTimeMillis() - baseTime) );
        Log.e("ImEval", "模糊判断结果：" + (ret == 0 ? "有结果" : "无结果"));

        // The evaluator's contrast field becomes the compress value, and its brightness field
        // becomes ocrTime.
        int compressValue = result.contrast;
        int ocrTime = result.brightness;
        if (ret == 0) {
            Log.e("ImEval", "图片 width:" + tempBitmap.getWidth() + " ,height:" + tempBitmap.getHeight());
            Log.e("ImEval", "图片清晰度：" + (result.sharpness == 0 ? "清晰" : "模糊"));
            Log.e("ImEval", "建议压缩值：" + compressValue + ", 缩放比： " + result.scale);
            Log.e("ImEval", "ocrTime：" + ocrTime);

            // A value outside 1..100, such as 0 or 150, is replaced by 100. This only happens when
            // ret is 0; otherwise the raw contrast is passed on.
            if (compressValue <= 0 || compressValue > 100) {
                Log.e("ImEval", "压缩值异常， 按不压缩处理");
                compressValue = 100;
            }

        } else {
            Log.e("ImEval", "so 验证失败");
        }

        // A result is built even when evaluate returned nonzero, so that case still reaches
        // onCheckResult and not onCheckFailed. The fields then hold whatever the EvalResult
        // contains.
        BlurCheckResult checkResult = new BlurCheckResult();
        checkResult.blurLevel = result.sharpness;
        checkResult.ocrTime = ocrTime;
        checkResult.width = tempBitmap.getWidth();
        checkResult.height = tempBitmap.getHeight();

        checkResult.compressValue = compressValue;
        checkResult.scale = result.scale;

        return checkResult;
    }

    @Override
    protected void onPostExecute(BlurCheckResult result) {
        notifyResult(result);
    }

    protected void notifyResult(BlurCheckResult result) {
        if (controller != null) {
            if (result == null) controller.onCheckFailed();
            else controller.onCheckResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        if (controller != null) {
            controller.onCheckStart();
        }
    }

    public static class BlurCheckResult {
        public int width;
        public int height;
        public int blurLevel;
        public int compressValue;
        public float scale;
        public int ocrTime;
    }
}
