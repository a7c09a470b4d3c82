package com.obbelix.aixue.monitor.api;

import com.obbelix.ailearn.android.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the latency and result of each API call that CommonInterceptor reports, and logs it.
 */
public final class ApiMonitor {
    public static final ApiMonitor INSTANCE = new ApiMonitor();
    private static final int MAX_REPORTS = 100;

    private final List<Map<String, String>> reports = new ArrayList<>();

    private ApiMonitor() {
    }

    public void reportInfo(long duration, long sendTime, String url, String method, String traceId, int status, Map<String, String> extra) {
        record("info", duration, sendTime, url, traceId, status, extra);
    }

    public void reportError(long duration, long sendTime, String url, String method, String traceId, int status, Map<String, String> extra) {
        record("error", duration, sendTime, url, traceId, status, extra);
    }

    /** The latest reports, oldest first. */
    public synchronized List<Map<String, String>> getReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    private synchronized void record(String level, long duration, long sendTime, String url, String traceId, int status, Map<String, String> extra) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("level", level);
        report.put("url", url);
        report.put("status", String.valueOf(status));
        report.put("duration", String.valueOf(duration));
        report.put("sendTime", String.valueOf(sendTime));
        report.put("traceId", traceId == null ? "" : traceId);
        if (extra != null) {
            report.putAll(extra);
        }
        if (reports.size() == MAX_REPORTS) {
            reports.remove(0);
        }
        reports.add(report);
        if ("error".equals(level)) {
            AppLog.error("api " + report);
        } else {
            AppLog.info("api " + report);
        }
    }
}
