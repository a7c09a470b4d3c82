/*
 * Returns fixed values except the common base URL. That URL is read from the system property on
 * every call and falls back to the built-in default when the property is unset.
 */
package com.obbelix.env;

/**
 * The environment the app runs in. The base URL of the common services (the BI event upload
 * among them) comes from the system property "obbelix.env.baseUrl", so a run can point it at
 * this machine; business type and role 0 choose the default strategy.
 */
public class EnvConfig {
    private static final String DEFAULT_BASE_URL = "https://events.example:9333";

    public boolean isDebug() {
        return false;
    }

    public String getCommonBaseUrl() {
        return System.getProperty("obbelix.env.baseUrl", DEFAULT_BASE_URL);
    }

    public int getBusinessType() {
        return 0;
    }

    public int getRole() {
        return 0;
    }
}
