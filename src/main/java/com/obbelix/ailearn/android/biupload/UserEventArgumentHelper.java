package com.obbelix.ailearn.android.biupload;

import android.os.Build;
import android.text.TextUtils;

import b.k.n;
import b.m;

import com.obbelix.ailearn.android.AppInfoProvider;

import java.util.UUID;

@m(a = {1, 1, 13}, b = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0015\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\nH\0\u00a2\u0006\u0002\b\u000bJ\u0018\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u0004H\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", c = {"Lcom/obbelix/ailearn/android/event/helper/UserEventArgumentHelper;",
        "", "()V", "FORMAT_VERSION", "", "sessionId", "subSessionId", "", "createCommArgs", "arguments", "Lcom/obbelix/ailearn/android/UserBaseInfoProvider;", "createCommArgs$liblog_release", "getJsonPair", "key", "value", "increaseSubSessionId", "", "liblog_release"})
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
        buffer.append(this.getJsonPair("sessionid", INSTANCE.sessionId));
        buffer.append(this.getJsonPair("sub_sessionid", String.valueOf(INSTANCE.subSessionId)));
        buffer.append(this.getJsonPair("format_version", INSTANCE.FORMAT_VERSION));
        String release = Build.VERSION.RELEASE;
        buffer.append(this.getJsonPair("os", release));
        buffer.append(this.getJsonPair("model", Build.BRAND + "_" + Build.MODEL));
        if (!TextUtils.isEmpty((CharSequence) arguments.getUid())) {
            buffer.append(this.getJsonPair("uid", arguments.getUid()));
        }

        String json = buffer.append(this.getJsonPair("dna", arguments.getDna())).append(this.getJsonPair("deviceid", arguments.getDeviceId())).append(this.getJsonPair("version", arguments.getVersion())).append(this.getJsonPair("platform", "android")).append(this.getJsonPair("channel", arguments.getChannel())).append("}").toString();
        // Drop the trailing comma left by the last pair.
        return n.a(json, ",}", "}", false, 4, (Object) null);
    }

    private final String getJsonPair(String key, String value) {
        String jsonPair = (new StringBuffer()).append("\"").append(key).append("\":\"").append(value).append("\",").toString();
        return jsonPair;
    }

    static {
        String uuid = UUID.randomUUID().toString();
        sessionId = uuid;
    }
}
