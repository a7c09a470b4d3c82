package com.obbelix.tysx.mistakenote.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * mistake/version_update: the newest version of the app.
 */
public class UpdateResponse extends BaseResponse {
    private String version;
    private String url;
    private String desc;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
