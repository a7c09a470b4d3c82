/*
 * Runs the live preview of the first rear camera, set to its largest preview size, with auto focus
 * when supported and the flash off. The preview starts only when the camera is open and the
 * surface has its size. Both startCamera and surfaceChanged try to start it, and whichever comes
 * second succeeds. Focus runs after each preview start, after a tap through focusOn, and when
 * OrientationWatcher reports that motion has stopped; each run ends in onAutoFocus. startCamera
 * does nothing while a camera is open, so stopCamera must come first to reopen it.
 */
package com.obbelix.tysx.mistakenote.camera.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obbelix.tysx.mistakenote.camera.OrientationWatcher;

import java.util.Collections;
import java.util.List;

/**
 * Live preview of the rear camera (android.hardware.Camera). The preview runs while the camera is
 * open and the surface exists; focus, torch and preview frames are reported to the
 * CameraEventListener.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback,
        Camera.AutoFocusCallback, OrientationWatcher.MotionListener {

    /**
     * Timestamps for the timing logs of a capture.
     */
    public static long lastTime, takeTime, lastFocusTime;

    public interface CameraEventListener {
        void onFocusStarted();

        void onFocusStarted(int x, int y);

        void onFocusEnd(boolean success);

        void onCameraMoving();

        void onTakePictureStarted();

        void onCameraOpenFailed();

        void onPreviewChanged(byte[] data, Camera camera);
    }

    private static final String TAG = "CameraView";
    private Camera camera;
    private CameraEventListener listener;
    private int cameraType;
    private int displayRotation;
    /**
     * Written by startCamera and read by getCameraDisplayOrientation from any thread; volatile
     * makes the latest write visible there.
     */
    private volatile int displayOrientation;
    /**
     * Read only when the preview starts, so it must be set before then for frames to reach
     * onPreviewChanged.
     */
    private boolean needPreviewData;
    private boolean surfaceReady;
    /**
     * True from a successful startPreview until stopCamera or surfaceDestroyed; it keeps
     * startPreview from running twice.
     */
    private boolean previewing;
    private boolean flashOn;
    private boolean focusing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraCallback(CameraEventListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's camera mode; the rear camera serves every mode.
     */
    public void setCameraType(int type) {
        cameraType = type;
    }

    /**
     * @param rotation the display rotation, one of Surface.ROTATION_*
     */
    public void setCameraRotation(int rotation) {
        displayRotation = rotation;
    }

    public void setAttrNeedPreviewData(boolean need) {
        needPreviewData = need;
    }

    /**
     * Degrees that turn a camera frame upright on the display; read from any thread.
     */
    public int getCameraDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * Opens the rear camera if it is not open yet, and starts the preview once the surface exists.
     */
    public void startCamera() {
        // An open camera keeps its settings, so a rotation set since then takes effect only after
        // stopCamera and startCamera.
        if (camera != null) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            // The loop ends at the first rear camera, so info still holds that camera's data when
            // its orientation is read below.
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                }
            }
            if (id < 0) {
                // Caught below like any other open failure, so the listener hears
                // onCameraOpenFailed.
                throw new RuntimeException("no rear camera");
            }
            camera = Camera.open(id);
            // The mask keeps the index in 0..3. With ROTATION_0 and a sensor at 90 the result is
            // (90 - 0 + 360) % 360 = 90. The + 360 keeps the result non-negative: ROTATION_270
            // with a sensor at 0 gives 90, not -270.
            int degrees = new int[]{0, 90, 180, 270}[displayRotation & 3];
            displayOrientation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                // Picks the largest size by pixel count: 1920x1080 (2,073,600) beats 1600x1200
                // (1,920,000).
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            // Without auto focus the driver's mode stays, and startFocus then reports success at
            // once.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            flashOn = false;
            // The list is null when flash modes aren't supported, so the flash mode is set only
            // when the list exists.
            if (params.getSupportedFlashModes() != null) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(params);
        } catch (Exception e) {
            Log.w(TAG, e);
            // Releases whatever was opened and sets camera back to null, so a later startCamera
            // tries again.
            releaseCamera();
            if (listener != null) {
                listener.onCameraOpenFailed();
            }
            return;
        }
        // Registered only after a successful open, so motion events refocus a working camera.
        OrientationWatcher.getInstance(getContext().getApplicationContext()).addMotionListener(this);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            if (needPreviewData) {
                camera.setPreviewCallback(this);
            }
            camera.startPreview();
            previewing = true;
            autoFocus();
        } catch (Exception e) {
            Log.w(TAG, e);
            if (listener != null) {
                listener.onCameraOpenFailed();
            }
        }
    }

    public void stopCamera() {
        OrientationWatcher.getInstance(getContext().getApplicationContext()).removeMotionListener(this);
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset even when no camera is open, so the next open starts with the flash off and no
        // focus pending.
        previewing = false;
        focusing = false;
        flashOn = false;
    }

    /**
     * Final release; safe after stopCamera.
     */
    public void releaseCamera() {
        stopCamera();
    }

    public void toggleFlashLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        flashOn = !flashOn;
        params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }

    public boolean isFlashLightOn() {
        return flashOn;
    }

    /**
     * Focuses on the area around a point in view coordinates.
     */
    public void focusOn(int x, int y) {
        if (camera == null || !previewing) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Without focus-area support, or before layout, the focus runs on the driver's own choice
        // of area.
        if (params.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
            // View coordinates to the driver's -1000..1000 space, undoing the display rotation.
            Matrix toDriver = new Matrix();
            // The matrix maps driver space to the view; once inverted, it maps the tap back. In a
            // 1000x2000 view with orientation 0, a tap at the centre gives the area (450, 950,
            // 550, 1050), which maps to (-100, -50, 100, 50).
            toDriver.setRotate(displayOrientation);
            toDriver.postScale(getWidth() / 2000f, getHeight() / 2000f);
            toDriver.postTranslate(getWidth() / 2f, getHeight() / 2f);
            toDriver.invert(toDriver);
            RectF area = new RectF(x - 50, y - 50, x + 50, y + 50);
            toDriver.mapRect(area);
            // Areas near the view's edge map past the range, so each side is clamped to
            // -1000..1000; 1000 is the highest area weight.
            Rect rect = new Rect(Math.max(-1000, (int) area.left), Math.max(-1000, (int) area.top),
                    Math.min(1000, (int) area.right), Math.min(1000, (int) area.bottom));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            camera.setParameters(params);
        }
        if (listener != null) {
            listener.onFocusStarted(x, y);
        }
        startFocus();
    }

    private void autoFocus() {
        if (listener != null) {
            listener.onFocusStarted();
        }
        startFocus();
    }

    private void startFocus() {
        // Assumes an open camera, since every caller runs while the preview is running. In any
        // mode but auto or macro no request is sent, and onAutoFocus reports success at once so
        // the listener still hears onFocusEnd.
        String mode = camera.getParameters().getFocusMode();
        if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) && !Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
            onAutoFocus(true, camera);
            return;
        }
        // Only one request is outstanding at a time: a pending one is cancelled first.
        if (focusing) {
            camera.cancelAutoFocus();
        }
        focusing = true;
        lastFocusTime = System.currentTimeMillis();
        camera.autoFocus(this);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        focusing = false;
        if (listener != null) {
            listener.onFocusEnd(success);
        }
    }

    @Override
    public void onMotionStart() {
        if (listener != null) {
            listener.onCameraMoving();
        }
    }

    @Override
    public void onMotionStop() {
        if (previewing) {
            autoFocus();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            listener.onPreviewChanged(data, camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also called on size changes; previewing then makes startPreview do nothing.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open. Because previewing is false, the next surface's surfaceChanged
        // restarts the preview on the same camera.
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }
}
