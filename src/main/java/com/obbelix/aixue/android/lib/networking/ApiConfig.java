/*
 * A singleton that the interceptor consults on every request, so the headers follow the account's
 * current token and nothing is cached.
 */
package com.obbelix.aixue.android.lib.networking;

import com.obbelix.tysx.mistakenote.TysxAccountManager;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Settings that CommonInterceptor reads for each request.
 */
public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    /** Off: the app asks for an SMS code before it has a token. */
    public boolean isTokenCheckEnabled() {
        return false;
    }

    /** The headers added to every request: the account's token once logged in. */
    public Map<String, String> getHeaders() {
        String token = TysxAccountManager.INSTANCE.getToken();
        // Both returned maps are immutable, so a caller that adds headers must copy first. An
        // empty token gives the empty map, so no token header is sent.
        return token.isEmpty() ? Collections.<String, String>emptyMap() : Collections.singletonMap("token", token);
    }

    /** None is set: CommonInterceptor then only reports each response to ApiMonitor. */
    public Function2<Integer, String, Unit> getErrorListener() {
        return null;
    }
}
