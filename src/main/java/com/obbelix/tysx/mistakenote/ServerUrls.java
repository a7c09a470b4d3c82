/*
 * Picks the API and web base addresses for the app and builds the agent string for its web pages.
 * A system property, when set, overrides both addresses; otherwise the compile-time NET_MODE
 * selects one of four fixed pairs. Each environment pairs a web root with an API root that ends in
 * the version path.
 */
package com.obbelix.tysx.mistakenote;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.NoWhenBranchMatchedException;

public final class ServerUrls {
    public static final String CONSTANTS_BASE_WEB_URL_ONLINE = "https://web.service.example";
    private static final String CONSTANTS_BASE_URL_ONLINE = "https://api.service.example/api/v1/";

    public static final String CONSTANTS_BASE_WEB_URL_PRE_ONLINE = "http://203.0.113.10";
    /**
     * The pre-online API is derived from its web root, so changing that root moves both.
     */
    private static final String CONSTANTS_BASE_URL_PRE_ONLINE = CONSTANTS_BASE_WEB_URL_PRE_ONLINE + "/api/v1/";

    public static final String CONSTANTS_BASE_WEB_URL_QA = "http://qa-web.service.example";
    private static final String CONSTANTS_BASE_URL_QA = "http://qa-api.service.example/api/v1/";

    public static final String CONSTANTS_BASE_WEB_URL_DEV = "http://dev-web.service.example";
    private static final String CONSTANTS_BASE_URL_DEV = "http://dev-api.service.example/api/v1/";

    /**
     * 当前使用的网络环境
     */
    private static final NetMode NET_MODE = NetMode.ONLINE;

    /**
     * A server that runs and tests set (e.g. http://127.0.0.1:8080): the API and the web pages then come from it.
     */
    public static final String PROPERTY_SERVER = "mistakenote.server";

    /**
     * If the property is set, its value plus the version path is returned, so a value of X gives
     * X/api/v1/; the property must therefore have no trailing slash.
     */
    public static final String getApiBaseUrl() {
        if (System.getProperty(PROPERTY_SERVER) != null) {
            return System.getProperty(PROPERTY_SERVER) + "/api/v1/";
        }
        // Because NET_MODE is a constant, only the ONLINE case is reached unless that field is
        // changed.
        switch (NET_MODE) {
            case ONLINE:
                return CONSTANTS_BASE_URL_ONLINE;
            case PRE_ONLINE:
                return CONSTANTS_BASE_URL_PRE_ONLINE;
            case QA:
                return CONSTANTS_BASE_URL_QA;
            case DEV:
                return CONSTANTS_BASE_URL_DEV;
            default:
                // Only reached if NetMode gains a constant that has no case here; the same holds
                // for getWebBaseUrl.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getWebBaseUrl() {
        // Returns the property value as is, without a path, so the web root and the API root come
        // from the same server.
        if (System.getProperty(PROPERTY_SERVER) != null) {
            return System.getProperty(PROPERTY_SERVER);
        }
        switch (NET_MODE) {
            case ONLINE:
                return CONSTANTS_BASE_WEB_URL_ONLINE;
            case PRE_ONLINE:
                return CONSTANTS_BASE_WEB_URL_PRE_ONLINE;
            case QA:
                return CONSTANTS_BASE_WEB_URL_QA;
            case DEV:
                return CONSTANTS_BASE_WEB_URL_DEV;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getWebUserAgentString() {
        Context context = MistakeNoteApplication.Companion.getInstance();
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // The version then becomes the text null in the returned string instead of the call
            // failing.
            versionName = null;
        }
        // The string begins with a space, so appending it to an existing agent string keeps the
        // two separated.
        return " tysx_app " + "tysx_version/" + versionName;
    }

}
