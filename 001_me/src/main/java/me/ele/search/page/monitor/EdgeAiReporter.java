/*
 * Sends a finished MonitorEvent to SearchMonitor as one on-device AI monitoring record. The work
 * runs on SearchThreadPool inside a SafeRunnable, so the event's fields are read later on that
 * thread rather than at the moment of the call. Numeric measures go into dVariables, string tags
 * into dSpecials and error text into dExtras, all under one event name and the Eleme_Search page.
 */
package me.ele.search.page.monitor;

import android.content.Context;

import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.SearchMonitor;
import me.ele.search.utils.SearchThreadPool;

/**
 * 端侧AI监控上报
 */
public class EdgeAiReporter {

    private static final String monitorEventName = "search_edge_ai_monitor";
    public static final String monitorBizId = "20001";

    public static void reportEvent(MonitorEvent event) {
        if (event == null) {
            return;
        }
        SearchThreadPool.getInstance().execute(new SafeRunnable() {
            @Override
            public void runSafe() {
                final HashMap<String, Number> dVariables = new HashMap<>();
                dVariables.put("success", event.success ? 1 : 0);
                dVariables.put("isTimeout", event.timedOut ? 1 : 0);
                dVariables.put("time", event.durationMs);
                // timeout is sent only when positive, so events that never timed out leave it out;
                // time is always sent, as 0 if no duration was recorded.
                if (event.timeoutMs > 0) {
                    dVariables.put("timeout", event.timeoutMs);
                }
                final HashMap<String, String> dSpecials = new HashMap<>();
                dSpecials.put("type", event.type);
                dSpecials.put("isTimeout", event.timedOut ? "1" : "0");
                dSpecials.put("success", event.success ? "1" : "0");
                dSpecials.put("bizSuccess", event.bizSuccess ? "1" : "0");
                dSpecials.put("pageName", event.pageName);
                dSpecials.put("event", event.event);
                dSpecials.put("action", event.action);
                // Extra tags are copied after the fixed tags, so a tag named type or success
                // replaces the value set above.
                if (CollectionUtils2.isNotEmpty(event.extraTags)) {
                    dSpecials.putAll(event.extraTags);
                }
                if (StringUtils2.isNotEmpty(event.errCode)) {
                    dSpecials.put("errCode", event.errCode);
                }
                // This is the event's own map, not a copy, so the error messages added below also
                // stay in event.errorExtras.
                final HashMap<String, Object> dExtras = event.errorExtras;
                if (StringUtils2.isNotEmpty(event.errorMsg)) {
                    dExtras.put("errorMsg", StringUtils2.nullToEmpty(event.errorMsg));
                }
                if (StringUtils2.isNotEmpty(event.bizErrorMsg)) {
                    dExtras.put("bizErrMsg", StringUtils2.nullToEmpty(event.bizErrorMsg));
                }
                Context context = event.contextRef != null ? event.contextRef.get() : null;
                SearchMonitor.getInstance().logAsyncInfo(monitorEventName, dVariables, dSpecials, dExtras, "Eleme_Search", context);
            }
        });
    }
}
