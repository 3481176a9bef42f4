/*
 * Turns one MonitorRecord into a single ApfMonitor metrics call under the event
 * "search_edge_ai_monitor" and the page "Eleme_Search". The work is posted to SearchExecutor
 * instead of running on the caller's thread. The metrics carry the success and timeout flags, the
 * cost, and the timeout duration when it is positive. The dimensions repeat the flags as strings
 * and add the type, page, event, action, extras and error code. The record is read when the task
 * runs, not when report is called.
 */
package me.ele.search.page.monitor;

import android.content.Context;

import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchExecutor;

public class AiMonitorReporter {

    private static final String EVENT_NAME = "search_edge_ai_monitor";

    public static void report(final MonitorRecord record) {
        // A null record is dropped without any report.
        if (record == null) {
            return;
        }

        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, Number> metrics = new HashMap<>();
                metrics.put("success", record.success ? 1 : 0);
                metrics.put("isTimeout", record.timeout ? 1 : 0);
                metrics.put("time", record.timeCost);
                // A record whose timeout was never recorded keeps timeoutMillis at 0, so it sends
                // no "timeout" metric.
                if (record.timeoutMillis > 0) {
                    metrics.put("timeout", record.timeoutMillis);
                }

                HashMap<String, String> dims = new HashMap<>();
                dims.put("type", record.type);
                dims.put("isTimeout", record.timeout ? "1" : "0");
                dims.put("success", record.success ? "1" : "0");
                dims.put("bizSuccess", record.bizSuccess ? "1" : "0");
                dims.put("pageName", record.pageName);
                dims.put("event", record.event);
                dims.put("action", record.action);

                if (CollectionUtils2.isMapNotEmpty(record.extras)) {
                    // Extras are added after the fixed dimensions, so an extras key such as "type"
                    // replaces the record's own value.
                    dims.putAll(record.extras);
                }

                if (StringUtils2.isNotEmpty(record.errCode)) {
                    dims.put("errCode", record.errCode);
                }

                // The messages are written into the record's own errorParams map, so the record
                // itself gains these keys. The map is sent even when it is empty.
                HashMap<String, Object> errorParams = record.errorParams;
                if (StringUtils2.isNotEmpty(record.errorMsg)) {
                    errorParams.put("errorMsg", StringUtils2.nullToEmpty(record.errorMsg));
                }
                if (StringUtils2.isNotEmpty(record.bizErrMsg)) {
                    errorParams.put("bizErrMsg", StringUtils2.nullToEmpty(record.bizErrMsg));
                }
                // The context stays null when the record has no reference or the Context has been
                // reclaimed.
                Context context = null;
                if (record.context != null) {
                    context = record.context.get();
                }
                ApfMonitor.getInstance().recordMetrics(EVENT_NAME,
                    metrics, dims, errorParams, "Eleme_Search", context);
            }
        });
    }

    public static final String MONITOR_CODE = "20001";

}
