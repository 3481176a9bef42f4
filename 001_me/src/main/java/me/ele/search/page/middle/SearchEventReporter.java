/*
 * Reports search events to SearchMonitor under fixed names given at construction. reportTiming
 * sends a success flag and a duration under the event name and page name, while reportResult sends
 * a 1 or 0 value under the metric name. Both attach the same error extras.
 */
package me.ele.search.page.middle;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.SearchMonitor;

/**
 * 搜索事件监控上报
 */
public class SearchEventReporter {

    private final String eventName;
    private final String pageName;
    private final String metricName;
    /**
     * Held weakly, so the reporter does not keep the Context alive; reports made after it is
     * collected pass a null Context.
     */
    private final WeakReference<Context> contextRef;


    public SearchEventReporter(@NonNull String eventName, String pageName, String metricName, Context context) {
        this.eventName = eventName;
        this.pageName = pageName;
        this.metricName = metricName;
        contextRef = new WeakReference<>(context);
    }

    public void reportTiming(final boolean success, final long duration, String errorType, String errorMessage) {
        final HashMap<String, Number> dVariables = new HashMap<>();
        dVariables.put("success", success ? 1 : 0);
        dVariables.put("time", duration);
        final HashMap<String, Object> dExtras = buildErrorParams(errorType, errorMessage);
        SearchMonitor.getInstance().logAsyncInfo(eventName, dVariables, null, dExtras, pageName, contextRef.get());
    }

    public void reportResult(boolean success, String errorType, String errorMessage) {
        long value = success ? 1 : 0;
        HashMap<String, Object> extras = buildErrorParams(errorType, errorMessage);
        SearchMonitor.getInstance().logAsync(metricName, value, extras, contextRef.get());
    }

    /**
     * Returns null when both errorType and errorMessage are empty, so reports without an error
     * carry no extras; if only one is set, the other is sent as an empty string.
     */
    private HashMap<String, Object> buildErrorParams(String errorType, String errorMessage) {
        HashMap<String, Object> extras = null;
        boolean hasError = StringUtils2.isNotEmpty(errorType) || StringUtils2.isNotEmpty(errorMessage);
        if (hasError) {
            extras = new HashMap<>();
            extras.put("errorType", StringUtils2.nullToEmpty(errorType));
            extras.put("errorMsg", StringUtils2.nullToEmpty(errorMessage));
        }
        return extras;
    }
}
