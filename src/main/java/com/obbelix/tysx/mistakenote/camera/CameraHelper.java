/*
 * Holds one upload session in a static instance. start creates the session with a resource type
 * and an UploadCallback, and returns the params map for the caller to fill. uploadPhoto later
 * builds an info map from that map, the blur result and the type, passes everything to the
 * callback, then ends the session. getResType and uploadPhoto only log when no session exists.
 * openCamera and openCameraWithSelect request camera and storage permissions through AndPermission
 * and start CameraActivity only when they are granted.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbelix.tysx.mistakenote.camera.activity.CameraActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CameraHelper {

    private static final String TAG = "a";

    public static class CropParams {
        public float top;
        public float bottom;
        public float left;
        public float right;
        public int rotation;
    }

    public interface UploadCallback {
        public void upload(HashMap<String, Object> params, Context context, String photoPath,
                           Map<String, String> extraInfo, CropParams cropRect, String getPayStatus);
    }

    private UploadCallback callback;
    /**
     * start returns this same map to the caller, so entries the caller adds, such as camera_type,
     * are what uploadPhoto later reads.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private int resType = -1;

    private static CameraHelper instance;

    private CameraHelper() {
    }

    public static void release() {
        instance = null;
        Log.e(TAG, "CameraHelper released");
    }

    public static boolean isReleased() {
        return instance == null;
    }

    /**
     * Each call replaces any earlier session, discarding its params and callback.
     */
    public static HashMap<String, Object> start(int type, UploadCallback callback) {
        instance = new CameraHelper();
        instance.resType = type;
        instance.callback = callback;
        return instance.params;
    }

    private static void reportNotInitialized() {
        Log.e(TAG, "CameraHelper instance is null");
    }

    public static int getResType() {
        if (instance == null) {
            reportNotInitialized();
            return -1;
        }
        return instance.resType;
    }

    public static void uploadPhoto(Context context, String photoPath, BlurCheckTask.BlurCheckResult blurCheckResult,
                                   CropParams cropRect, String getPayStatus) {
        if (instance == null) {
            reportNotInitialized();
            return;
        }
        HashMap<String, Object> params = instance.params;
        Map<String, String> info = new HashMap<String, String>();

        // A missing camera_type falls back to "1". A key present with a null value becomes "null"
        // through String.valueOf.
        Object type = params.containsKey("camera_type") ? params.get("camera_type") : "1";

        info.put("photoType", String.valueOf(type));
        // blurCheckResult must be non-null, because its fields are read directly.
        info.put("blur_value", String.valueOf(blurCheckResult.blurLevel));
        info.put("ocrTime", String.valueOf(blurCheckResult.ocrTime));
        info.put("res_type", String.valueOf(instance.resType));
        // The session is released after upload returns, so a second uploadPhoto without a new
        // start only logs.
        instance.callback.upload(instance.params, context, photoPath, info, cropRect, getPayStatus);
        release();
    }

    /**
     * If permission is denied, only a log line is written and the caller is not told. If it is
     * granted, the source and crop tip are passed as intent extras.
     */
    public static void openCamera(final Context context, final int picSource, final String cropTip) {
        com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.i("dm", "onDeniedonDeniedonDenied");
                    }
                }).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("pic_source", picSource);
                intent.putExtra("extra_crop_tip", cropTip);
                context.startActivity(intent);
            }
        }).start();
    }

    /**
     * Same flow as openCamera, but also sets extra_goto_select_picture to true on the intent.
     */
    public static void openCameraWithSelect(final Context context, final int picSource, final String cropTip) {

        com.yanzhenjie.permission.AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.i("dm", "onDeniedonDeniedonDenied");
                    }
                }).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("pic_source", picSource);
                intent.putExtra("extra_goto_select_picture", true);
                intent.putExtra("extra_crop_tip", cropTip);
                context.startActivity(intent);
            }
        }).start();
    }

}
