package com.obbelix.tysx.mistakenote.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.camera.activity.CameraActivity;
import com.obbelix.tysx.mistakenote.camera.activity.ImagePublishActivity;
import com.obbelix.tysx.mistakenote.camera.views.CameraView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Nv21Encoder.class)
public class PhotoFlowTest {
    private final List<String> uploads = new ArrayList<>();
    private final List<CameraHelper.CropParams> crops = new ArrayList<>();
    private Activity host;

    @Before
    public void device() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        camera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.setupActivity(Activity.class);
    }

    private void startSession(int picSource, boolean album) {
        CameraHelper.start(0, (params, context, photoPath, info, crop, pay) -> {
            uploads.add(photoPath);
            crops.add(crop);
        });
        if (album) {
            CameraHelper.openCameraWithSelect(host, picSource, "tip");
        } else {
            CameraHelper.openCamera(host, picSource, "tip");
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Camera openPreview(CameraActivity activity) {
        CameraView view = activity.findViewById(R.id.preview);
        shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        Camera camera = ReflectionHelpers.getField(view, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A 640x480 NV21 frame: left half dark, right half bright. */
    private static byte[] frame() {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i < 640 * 480 ? (i % 640 < 320 ? 30 : 220) : 128);
        }
        return nv21;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static int luma(int color) {
        return (android.graphics.Color.red(color) + android.graphics.Color.green(color) + android.graphics.Color.blue(color)) / 3;
    }

    @Test
    public void cameraShotIsCroppedSavedAndUploaded() throws Exception {
        startSession(ImagePublishActivity.SOURCE_SEARCH, false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(host)).setup().get();
        Camera device = openPreview(camera);
        shadowOf(device).invokeAutoFocusCallback(true, device);

        ImageView light = camera.findViewById(R.id.camera_control_light);
        light.performClick();
        assertEquals("torch", device.getParameters().getFlashMode());
        assertEquals(R.mipmap.camera_search_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals("off", device.getParameters().getFlashMode());

        camera.findViewById(R.id.camera_control_panel_take).performClick();
        shadowOf(device).invokePreviewCallback(frame());
        await(() -> camera.isFinishing());

        ImagePublishActivity crop = Robolectric.buildActivity(ImagePublishActivity.class, next(camera)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View cropView = crop.findViewById(R.id.crop_layer);
        // the 480x640 upright shot fills the view's width; keep its top-left quarter
        drag(cropView, cropView.getWidth() - 1, cropView.getHeight() / 2f + 200, 160, 235);
        crop.findViewById(R.id.skin_edit_opt_submit).performClick();
        await(() -> uploads.size() == 1);

        // the shot turned upright is dark above row 320 and bright below it
        CameraHelper.CropParams rect = crops.get(0);
        assertEquals(0, rect.left, 0);
        assertEquals(340, rect.bottom, 0);
        Bitmap sent = decode(uploads.get(0));
        assertEquals((int) (rect.right - rect.left), sent.getWidth());
        assertEquals(340, sent.getHeight());
        assertTrue(luma(sent.getPixel(10, 300)) < 60 && luma(sent.getPixel(10, 335)) > 190);
        assertTrue(crop.isFinishing());
        assertTrue(CameraHelper.isReleased());
    }
}
