/*
 * Shares one Gson instance for parsing JSON into a given class and for turning any object into
 * JSON.
 */
package com.obbelix.ailearn.lib.json;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON (de)serialisation with Gson.
 */
public final class UserInfoExt {
    private static final Gson GSON = new Gson();

    private UserInfoExt() {
    }

    /** @return null for an empty string */
    public static <T> T fromJson(String json, Class<T> type) {
        // TextUtils.isEmpty also covers null, so neither null nor an empty string reaches Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static String toGsonString(Object object) {
        return GSON.toJson(object);
    }
}
