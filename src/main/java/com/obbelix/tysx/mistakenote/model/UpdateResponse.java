package com.obbelix.tysx.mistakenote.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * mistake/version_update's answer (NetWorkApi.getUpdate).
 */
public class UpdateResponse extends BaseResponse {
}
