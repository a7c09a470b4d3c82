/*
 * Camera preview helpers. computeScaledSize scales a screen dimension. compressFrame encodes a raw
 * NV21 preview frame as a JPEG stream and resets CameraView.lastFocusTime to the current time.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.obbelix.tysx.mistakenote.camera.util.ScreenUtils;
import com.obbelix.tysx.mistakenote.camera.views.CameraView;

import java.io.ByteArrayOutputStream;

public class PreviewImageEncoder {
    // axis 0 scales against the screen width, axis 1 against the screen height
    public static int computeScaledSize(Context context, int axis, int divisor,
            int factor) {
        if (divisor == 0) {
            return 0;
        }
        if (axis == 0) {
            // The integer division runs before the multiplication, so the remainder is lost. For
            // example, a width of 1080 with divisor 100 and factor 3 gives 10 * 3 = 30, not 32. A
            // zero divisor or an axis other than 0 or 1 returns 0.
            return ScreenUtils.getScreenWidth() / divisor * factor;
        }else if (axis == 1) {
            return ScreenUtils.getScreenHeight() / divisor * factor;
        } else {
            return 0;
        }
    }

    public static ByteArrayOutputStream compressFrame(byte[] data, Camera camera) {
        Log.d("kkkkkkkk", "takePictureNoCheck takePicture");
        // Logs the time since lastFocusTime was last set, then sets it to now, so the next frame
        // measures from this one.
        Log.d("casey", "对焦时间  --> "+(System.currentTimeMillis()-CameraView.lastFocusTime));
        CameraView.lastFocusTime = System.currentTimeMillis();

        // The data must be an NV21 frame matching the camera's current preview size. The whole
        // frame is encoded at JPEG quality 80.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        YuvImage previewImage = new YuvImage(data, ImageFormat.NV21, previewSize.width,
                previewSize.height, null);
        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
        previewImage.compressToJpeg(
                new Rect(0, 0, previewSize.width, previewSize.height), 80, boutput);
        return boutput;
    }
}
