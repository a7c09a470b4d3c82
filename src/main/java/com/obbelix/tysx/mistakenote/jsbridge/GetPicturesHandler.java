/*
 * Handles the page's getPictures request. It decodes the picture file this handler was built with
 * and returns it as one base64 JPEG entry under "pictures". The list is empty when there is no
 * picture.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.tysx.mistakenote.util.BitmapUtilsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS getPictures: answers the photo search page with the picture it was opened for,
 * {"pictures": ["data:image/jpeg;base64,..."]}, or an empty list when there is none.
 */
public final class GetPicturesHandler implements ResponseHandler {
    private final String picturePath;

    public GetPicturesHandler(String picturePath) {
        this.picturePath = picturePath;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        // With no callback there is no one to answer, so the file is not even decoded.
        if (finishJsCallBack == null) {
            return;
        }
        JSONArray pictures = new JSONArray();
        // An empty path, or a file that cannot be decoded as an image, leaves bitmap null and the
        // list empty.
        Bitmap bitmap = TextUtils.isEmpty(picturePath) ? null : BitmapFactory.decodeFile(picturePath);
        if (bitmap != null) {
            // the camera screens save JPEG data
            pictures.put(BitmapUtilsKt.getBase64EncodeForWeb(bitmap, "image/jpeg"));
        }
        JSONObject json = new JSONObject();
        try {
            // The key is a fixed non-null name, so this put is not expected to throw. Any
            // JSONException is rethrown as unchecked.
            json.put("pictures", pictures);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finishJsCallBack.callBackJs(json);
    }
}
