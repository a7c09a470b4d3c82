package com.obbelix.env;

import b.m;

import com.obbelix.env.strategy.BaseNetStrategy;

@m(a = {1, 1, 11}, b = "\0T\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010$\u001a\u00020\nH\u0007J\b\u0010%\u001a\u00020\nH\u0007J\b\u0010&\u001a\u00020\nH\u0007J\b\u0010'\u001a\u00020\nH\u0007J\b\u0010(\u001a\u00020\u0013H\u0007J\b\u0010)\u001a\u00020\nH\u0007J\b\u0010*\u001a\u00020\u0013H\u0007J\r\u0010+\u001a\u00020,H\0\u00a2\u0006\u0002\b-J\r\u0010.\u001a\u00020\nH\0\u00a2\u0006\u0002\b/J\r\u00100\u001a\u00020\nH\0\u00a2\u0006\u0002\b1J\b\u00102\u001a\u00020\nH\u0007J\b\u00103\u001a\u00020\nH\u0007J\u0012\u00104\u001a\u0004\u0018\u0001052\u0006\u00106\u001a\u00020\nH\u0007J\r\u00107\u001a\u00020\u0013H\0\u00a2\u0006\u0002\b8J\b\u00109\u001a\u00020\nH\u0007J\b\u0010:\u001a\u00020\u0013H\u0007J\b\u0010;\u001a\u00020\u0013H\u0007J\b\u0010<\u001a\u00020\nH\u0007J\b\u0010=\u001a\u00020\u0013H\u0007J\b\u0010>\u001a\u00020\nH\u0007J\b\u0010?\u001a\u00020\nH\u0007J\u0010\u0010@\u001a\u00020A2\u0006\u0010B\u001a\u00020\u0004H\u0007J\b\u0010C\u001a\u00020AH\u0007J\b\u0010D\u001a\u00020EH\u0007J\b\u0010F\u001a\u00020EH\u0007J\b\u0010G\u001a\u00020EH\u0007J\b\u0010H\u001a\u00020EH\u0007J\b\u0010I\u001a\u00020EH\u0007J\u0014\u0010J\u001a\u00020A2\n\b\u0002\u0010K\u001a\u0004\u0018\u00010LH\u0007J\u0010\u0010M\u001a\u00020A2\u0006\u0010N\u001a\u00020\u0013H\u0007J\u0010\u0010O\u001a\u00020A2\u0006\u0010P\u001a\u00020\u0013H\u0007R\u001a\u0010\u0003\u001a\u00020\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\f\"\u0004\b\u0011\u0010\u000eR\u001a\u0010\u0012\u001a\u00020\u0013X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\f\"\u0004\b\u001a\u0010\u000eR\u001a\u0010\u001b\u001a\u00020\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\f\"\u0004\b\u001d\u0010\u000eR\u001c\u0010\u001e\u001a\u0004\u0018\u00010\u001fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u0006Q", c = {"Lcom/obbelix/obbelix_env/ObbelixEnv;", "", "()V", "sConifg", "Lcom/obbelix/obbelix_env/EnvConfig;", "getSConifg$obbelix_env_release", "()Lcom/obbelix/obbelix_env/EnvConfig;", "setSConifg$obbelix_env_release", "(Lcom/obbelix/obbelix_env/EnvConfig;)V", "sDevFixApiHostUrl", "", "getSDevFixApiHostUrl$obbelix_env_release", "()Ljava/lang/String;", "setSDevFixApiHostUrl$obbelix_env_release", "(Ljava/lang/String;)V", "sDevFixStreamHostUrl", "getSDevFixStreamHostUrl$obbelix_env_release", "setSDevFixStreamHostUrl$obbelix_env_release", "sDevFixStreamPort", "", "getSDevFixStreamPort$obbelix_env_release", "()I", "setSDevFixStreamPort$obbelix_env_release", "(I)V", "sDevFixTsconHostUrl", "getSDevFixTsconHostUrl$obbelix_env_release", "setSDevFixTsconHostUrl$obbelix_env_release", "sDevFixWebHostUrl", "getSDevFixWebHostUrl$obbelix_env_release", "setSDevFixWebHostUrl$obbelix_env_release", "sTemporaryNetUrlData", "Lcom/obbelix/obbelix_env/NetUrlData;", "getSTemporaryNetUrlData$obbelix_env_release", "()Lcom/obbelix/obbelix_env/NetUrlData;", "setSTemporaryNetUrlData$obbelix_env_release", "(Lcom/obbelix/obbelix_env/NetUrlData;)V", "getApowerMirrorCodeUrl", "getAppVersionUpdateBaseUrl", "getBaseUrl", "getBiUrl", "getBusinessType", "getCommonBaseUrl", "getCurNetMode", "getCurNetStrategy", "Lcom/obbelix/obbelix_env/strategy/BaseNetStrategy;", "getCurNetStrategy$obbelix_env_release", "getDevFixApiHostUrl", "getDevFixApiHostUrl$obbelix_env_release", "getDevFixWebHostUrl", "getDevFixWebHostUrl$obbelix_env_release", "getHost", "getHostUrl", "getNetConfig", "Lcom/obbelix/obbelix_env/net/NetEnvConfig;", "tag", "getNetMode", "getNetMode$obbelix_env_release", "getOfficeUrl", "getRole", "getStreamPort", "getStreamUrl", "getTsPort", "getTsconnUrl", "getWebBaseUrl", "init", "", "envConfig", "initNetEnvConfig", "isDebug", "", "isOpenSwitchEnv", "isRobot", "isStudent", "isTeacher", "loadNetEnvConfig", "listener", "Lcom/obbelix/obbelix_env/net/OnNetEnvUpdateListener;", "switchNetMode", "netType", "switchRole", "role", "obbelix-env_release"})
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

    public static final String getCommonBaseUrl() {
        return INSTANCE.getCurNetStrategy$obbelix_env_release().resolveUrl(sConifg.getCommonBaseUrl());
    }

    public final BaseNetStrategy getCurNetStrategy$obbelix_env_release() {
        return NetStrategyKt.getNetStrategy(sConifg.getBusinessType(), sConifg.getRole());
    }
}
