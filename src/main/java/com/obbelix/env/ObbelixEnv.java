package com.obbelix.env;


import com.obbelix.env.strategy.BaseNetStrategy;

public final class ObbelixEnv {
    private static String sDevFixApiHostUrl = "";
    private static String sDevFixStreamHostUrl = "";
    private static String sDevFixTsconHostUrl = "";
    private static String sDevFixWebHostUrl = "";
    private static int sDevFixStreamPort = -1;
    public static final ObbelixEnv INSTANCE = new ObbelixEnv();
    private static EnvConfig sConifg = new EnvConfig();

    private ObbelixEnv() {
    }

    public static final boolean isDebug() {
        return sConifg.isDebug();
    }

    public static final String getBaseUrl() {
        return getCommonBaseUrl();
    }

    public static final String getCommonBaseUrl() {
        return INSTANCE.getCurNetStrategy$obbelix_env_release().resolveUrl(sConifg.getCommonBaseUrl());
    }

    public final BaseNetStrategy getCurNetStrategy$obbelix_env_release() {
        return NetStrategyKt.getNetStrategy(sConifg.getBusinessType(), sConifg.getRole());
    }
}
