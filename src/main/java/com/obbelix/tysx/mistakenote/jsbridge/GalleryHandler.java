/*
 * Handles the page's gallery request. It registers a callback with CameraHelper and then opens the
 * picture selection flow. When a picture comes back, only its saved photo path is used, to open
 * the photo search page from this activity.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.camera.CameraHelper;
import com.obbelix.tysx.mistakenote.camera.activity.ImagePublishActivity;
import com.obbelix.tysx.mistakenote.net.WebHybrid;

import java.util.HashMap;
import java.util.Map;

/**
 * JS gallery: lets the user pick a picture from the album (or take one), crop it, and opens the
 * photo search page with the saved picture.
 */
public final class GalleryHandler implements ResponseHandler {
    private final Activity activity;

    public GalleryHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        // resType 0: a search photo, checked for blur before it is saved
        CameraHelper.start(0, new CameraHelper.UploadCallback() {
            // The params, extra info, crop rectangle and pay status passed here are not read.
            @Override
            public void upload(HashMap<String, Object> params, Context context, String photoPath,
                               Map<String, String> extraInfo, CameraHelper.CropParams cropRect, String getPayStatus) {
                // Opens the search page from the activity that asked.
                WebHybrid.instance.startPictureSearchPage(activity, photoPath);
            }
        });
        // Opens the selection flow for the search source, with the crop tip text from resources.
        CameraHelper.openCameraWithSelect(activity, ImagePublishActivity.SOURCE_SEARCH,
                activity.getString(R.string.camera_crop_tip));
    }
}
