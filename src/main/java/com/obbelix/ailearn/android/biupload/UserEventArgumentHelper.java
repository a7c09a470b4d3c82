package com.obbelix.ailearn.android.biupload;

import android.os.Build;
import android.text.TextUtils;

import kotlin.text.StringsKt;

import com.obbelix.ailearn.android.AppInfoProvider;

import java.util.UUID;

public final class UserEventArgumentHelper {
    private static volatile int subSessionId = 0;
    public static final UserEventArgumentHelper INSTANCE = new UserEventArgumentHelper();
    private static final String FORMAT_VERSION = "1";
    private static final String sessionId;

    private UserEventArgumentHelper() {
    }

    public final String createCommArgs(AppInfoProvider arguments) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append(this.getJsonPair("line_type", "common_args"));
        buffer.append(this.getJsonPair("sessionid", sessionId));
        buffer.append(this.getJsonPair("sub_sessionid", String.valueOf(subSessionId)));
        buffer.append(this.getJsonPair("format_version", FORMAT_VERSION));
        String release = Build.VERSION.RELEASE;
        buffer.append(this.getJsonPair("os", release));
        buffer.append(this.getJsonPair("model", Build.BRAND + "_" + Build.MODEL));
        if (!TextUtils.isEmpty(arguments.getUid())) {
            buffer.append(this.getJsonPair("uid", arguments.getUid()));
        }

        String json = buffer.append(this.getJsonPair("dna", arguments.getDna())).append(this.getJsonPair("deviceid", arguments.getDeviceId())).append(this.getJsonPair("version", arguments.getVersion())).append(this.getJsonPair("platform", "android")).append(this.getJsonPair("channel", arguments.getChannel())).append("}").toString();
        // Drop the trailing comma left by the last pair.
        return StringsKt.replace(json, ",}", "}", false);
    }

    private final String getJsonPair(String key, String value) {
        return (new StringBuffer()).append("\"").append(key).append("\":\"").append(value).append("\",").toString();
    }

    static {
        sessionId = UUID.randomUUID().toString();
    }
}
