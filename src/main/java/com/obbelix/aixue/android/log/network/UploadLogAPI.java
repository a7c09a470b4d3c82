package com.obbelix.aixue.android.log.network;

import a.a.f_2;

import e.c.f;
import e.c.l;
import e.c.o;
import e.c.q;
import e.c.r;

import java.util.Map;

import okhttp3.ab;
import okhttp3.w;

public interface UploadLogAPI {

    /**
     * Posts to devLogUpload with the params map plus one file part.
     */
    @o(a = "devLogUpload")
    @l
    f_2<UploadLogResponse> uploadLog(@r Map<String, ab> params, @q w.b_2 file);

    /**
     * 获取日志后台配置信息
     */
    @f(a = "client_qa_aixue.conf")
    f_2<String> getConfig();
}
