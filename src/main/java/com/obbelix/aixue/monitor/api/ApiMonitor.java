/*
 * A singleton that turns each reported call into an ordered key-value map and logs it. reportError
 * logs at error level and reportInfo at info level, and both go through record.
 */
package com.obbelix.aixue.monitor.api;

import com.obbelix.ailearn.android.log.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs the latency and result of each API call that CommonInterceptor reports.
 */
public final class ApiMonitor {
    public static final ApiMonitor INSTANCE = new ApiMonitor();

    private ApiMonitor() {
    }

    public void reportInfo(long duration, long sendTime, String url, String method, String traceId, int status, Map<String, String> extra) {
        record("info", duration, sendTime, url, traceId, status, extra);
    }

    public void reportError(long duration, long sendTime, String url, String method, String traceId, int status, Map<String, String> extra) {
        record("error", duration, sendTime, url, traceId, status, extra);
    }

    private void record(String level, long duration, long sendTime, String url, String traceId, int status, Map<String, String> extra) {
        // Insertion order fixes the field order in the log: level, url, status, duration,
        // sendTime, traceId, then the extra entries.
        Map<String, String> report = new LinkedHashMap<>();
        report.put("level", level);
        report.put("url", url);
        report.put("status", String.valueOf(status));
        report.put("duration", String.valueOf(duration));
        report.put("sendTime", String.valueOf(sendTime));
        // A null trace id is logged as an empty value.
        report.put("traceId", traceId == null ? "" : traceId);
        if (extra != null) {
            // Extra entries overwrite fields with the same name, so an extra of {status=x}
            // replaces the reported status.
            report.putAll(extra);
        }
        if ("error".equals(level)) {
            AppLog.error("api " + report);
        } else {
            AppLog.info("api " + report);
        }
    }
}
