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

    private boolean tokenCheckEnabled;
    private Function2<Integer, String, Unit> errorListener;

    private ApiConfig() {
    }

    public boolean isTokenCheckEnabled() {
        return tokenCheckEnabled;
    }

    public void setTokenCheckEnabled(boolean enabled) {
        this.tokenCheckEnabled = enabled;
    }

    /** The headers added to every request: the account's token once logged in. */
    public Map<String, String> getHeaders() {
        String token = TysxAccountManager.INSTANCE.getToken();
        return token.isEmpty() ? Collections.<String, String>emptyMap() : Collections.singletonMap("token", token);
    }

    public Function2<Integer, String, Unit> getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(Function2<Integer, String, Unit> listener) {
        this.errorListener = listener;
    }
}
