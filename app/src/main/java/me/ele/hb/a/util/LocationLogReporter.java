package me.ele.hb.a.util;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLog;
import com.taobao.themis.kernel.extension.instance.IEmbedRumExtension;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The location module's log: events, exposures, timings and metrics go to the device log; while
 * enabled, the stages and properties of the current page load are kept for the page's RUM
 * extension.
 */
public final class LocationLogReporter {

    private static final String MODULE = "HBLocation";

    /**
     * Hands the reporter the RUM extension of the page being loaded, or null once it is gone.
     */
    public interface RumProvider {
        IEmbedRumExtension getRumExtension();
    }

    private static volatile boolean enabled;
    private static volatile RumProvider rumProvider;
    private static final Map<String, Object> rumProperties = new LinkedHashMap<>();
    private static final Map<String, Long> rumStages = new LinkedHashMap<>();

    private LocationLogReporter() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setRumProvider(RumProvider provider) {
        rumProvider = provider;
        synchronized (rumStages) {
            rumStages.clear();
            rumProperties.clear();
        }
    }

    public static void addRumProperty(String key, Object value) {
        if (!enabled || rumProvider == null) {
            return;
        }
        synchronized (rumStages) {
            rumProperties.put(key, value);
        }
        TLog.logi(MODULE, "rum", key + "=" + value);
    }

    public static void addRumStage(String stage) {
        if (!enabled || rumProvider == null) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (rumStages) {
            rumStages.put(stage, now);
        }
        TLog.logi(MODULE, "rum", stage + "@" + now);
    }

    public static void logEvent(String event, String message, Object extra) {
        TLog.logi(MODULE, event, extra == null ? String.valueOf(message) : message + " " + toText(extra));
    }

    public static void logExposure(Object logContext, String event, Object value) {
        TLog.logi(MODULE, event, toText(logContext) + " " + toText(value));
    }

    public static void logTiming(String name, String value, Object extra) {
        TLog.logi(MODULE, name, value + " " + toText(extra));
    }

    public static void reportMetric(String name, Object dimensions, Object measures, Object extra) {
        TLog.logi(MODULE, name, "dimensions=" + toText(dimensions) + " measures=" + toText(measures)
                + (extra == null ? "" : " extra=" + toText(extra)));
    }

    private static String toText(Object value) {
        if (value == null || value instanceof String) {
            return String.valueOf(value);
        }
        try {
            return JSON.toJSONString(value);
        } catch (RuntimeException e) {
            return String.valueOf(value);
        }
    }
}
