/*
 * Looks up a service by name in a static list of environment configs and builds a plain http URL
 * from its host and port. Both public lookups log an error and return null when the list has not
 * been set. They also return null when no config has the given name.
 */
package com.obbelix.env.net;

import android.util.Log;

import com.obbelix.env.ObbelixEnv;

import java.util.List;

/**
 * 获取当前环境下某个服务的url
 */
public final class NetEnvHelper {

    private static List<NetEnvConfig> netEnvConfigs;
    private static int retryTime = 1;

    public static final NetEnvHelper INSTANCE = new NetEnvHelper();

    private NetEnvHelper() {
    }

    /**
     * 获取、连线支持http的服务
     */
    public String getHttpUrl(String serviceName) {
        // Passes false, so the result carries the port.
        return getHttpUrl(serviceName, false);
    }

    /**
     * 获取与服务连线的端口
     */
    public Integer getPort(String serviceName) {
        Integer port = null;
        if (netEnvConfigs == null) {
            String errorMsg = "Haven't get to the configuration of env";
            Log.e("NetEnvHelper", errorMsg);
        } else {
            NetEnvConfig servicePort = null;
            // The first config whose name matches wins; a null serviceName throws
            // NullPointerException here.
            for (NetEnvConfig config : netEnvConfigs) {
                if (serviceName.equals(config.getName())) {
                    servicePort = config;
                    break;
                }
            }
            if (servicePort != null) {
                port = servicePort.getPort();
            }
        }
        return port;
    }

    private String getUrlNoScheme(NetEnvConfig config) {
        return config.getHost();
    }

    /**
     * 获取连线服务的http URL, isHttps为true时不带端口
     */
    private String getHttpUrl(String serviceName, boolean isHttps) {
        String url = null;
        if (netEnvConfigs == null) {
            String errorMsg = "Haven't get to the configuration of env";
            Log.e("NetEnvHelper", errorMsg);
        } else {
            NetEnvConfig serviceHost = null;
            for (NetEnvConfig config : netEnvConfigs) {
                if (serviceName.equals(config.getName())) {
                    serviceHost = config;
                    break;
                }
            }
            if (serviceHost != null) {
                String host = getUrlNoScheme(serviceHost);
                // A config without a host gives a null URL.
                if (host != null) {
                    if (isHttps) {
                        url = "http://" + host;
                    } else {
                        url = "http://" + host + ":" + getPort(serviceName);
                    }
                    if(ObbelixEnv.isDebug()) Log.d("NetEnvHelper", "url="+url);
                }
            }
        }
        return url;
    }
}
