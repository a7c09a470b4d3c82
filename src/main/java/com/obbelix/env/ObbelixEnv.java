package com.obbelix.env;


import com.obbelix.env.strategy.BaseNetStrategy;

public final class ObbelixEnv {
    private static String sDevFixApiHostUrl = "";
    private static String sDevFixStreamHostUrl = "";
    private static String sDevFixTsconHostUrl = "";
    private static String sDevFixWebHostUrl = "";
    private static int sDevFixStreamPort = -1;
    public static final ObbelixEnv INSTANCE = new ObbelixEnv();
    private static EnvConfig sConfig = new EnvConfig();

    private ObbelixEnv() {
    }

    public static final boolean isDebug() {
        return sConfig.isDebug();
    }

    public static final String getBaseUrl() {
        return getCommonBaseUrl();
    }

    public static final String getCommonBaseUrl() {
        return INSTANCE.getCurNetStrategy().resolveUrl(sConfig.getCommonBaseUrl());
    }

    public final BaseNetStrategy getCurNetStrategy() {
        return NetStrategyKt.getNetStrategy(sConfig.getBusinessType(), sConfig.getRole());
    }
}
