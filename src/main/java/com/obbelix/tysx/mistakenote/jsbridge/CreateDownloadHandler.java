/*
 * Handles the page's createDownload request. The params are read as a DownloadJsBean, and a
 * FileDownloadInfo is built from its url and filename. That record goes to
 * DownloadRecordListener.start, which saves it and runs the download. The msg string decides both
 * the toast and the status sent back.
 */
package com.obbelix.tysx.mistakenote.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbelix.ailearn.lib.jsbridge.FinishJsCallBack;
import com.obbelix.ailearn.lib.jsbridge.JsBridgeBean;
import com.obbelix.ailearn.lib.jsbridge.ResponseHandler;
import com.obbelix.tysx.mistakenote.download.DownloadRecordListener;
import com.obbelix.tysx.mistakenote.model.FileDownloadInfo;
import com.obbelix.tysx.mistakenote.net.DownloadJsBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "createDownload": the page hands a {@link DownloadJsBean}; the file is downloaded to the download folder and
 * recorded. The page gets {"status":0} once the download has started, or status -1 with msg when refused.
 */
public final class CreateDownloadHandler implements ResponseHandler {
    private final Activity context;

    public CreateDownloadHandler(Activity context) {
        this.context = context;
    }

    @Override
    public void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishJsCallBack) {
        JSONObject params = jsBridgeParam.getParams();
        // Params are parsed from their JSON text with Gson. Null params leave the bean null, which
        // counts as a refusal below.
        DownloadJsBean bean = params == null ? null : new Gson().fromJson(params.toString(), DownloadJsBean.class);
        String msg = "开始下载";
        // A null, empty or blank url refuses the request, and nothing is saved.
        if (bean == null || bean.getUrl() == null || bean.getUrl().trim().isEmpty()) {
            msg = "下载地址为空";
        } else {
            String name = bean.getFilename();
            if (name == null || name.trim().isEmpty()) {
                name = Uri.parse(bean.getUrl()).getLastPathSegment();
            }
            FileDownloadInfo info = new FileDownloadInfo();
            info.setUrl(bean.getUrl());
            info.setName(name == null ? "" : name);
            info.setTime(System.currentTimeMillis());
            info.setTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.getTime())));
            // remoteId stays 0 and no OnChange is passed. Nothing on this side follows the
            // download after it starts.
            DownloadRecordListener.start(info, null);
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (finishJsCallBack != null) {
            JSONObject answer = new JSONObject();
            try {
                // Status comes from msg itself: 0 when msg is still the start text, otherwise -1.
                answer.put("status", "开始下载".equals(msg) ? 0 : -1).put("msg", msg);
            } catch (JSONException ignored) {
            }
            finishJsCallBack.callBackJs(answer);
        }
    }
}
