package me.ele.taobao.flash.sale.ability.tracker;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.api.MegaBridge;

/**
 * Reports flash sale events through the host's mega bridge. Events tracked before init, or while
 * the bridge is missing, wait and go out on the next report that can be sent.
 */
public final class AbilityTracker {

    private static volatile boolean ready;
    private static final List<Object[]> PENDING = new ArrayList<>();

    private AbilityTracker() {
    }

    public static void init(Application application) {
        ready = application != null;
        flush();
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * One event: dimensions and values go into its data, attach into its extras.
     */
    public static void track(String eventName, Map<String, ?> dimensions, Map<String, ?> values, Map<String, ?> attach) {
        JSONObject data = new JSONObject();
        if (dimensions != null) {
            data.putAll(dimensions);
        }
        if (values != null) {
            data.putAll(values);
        }
        synchronized (PENDING) {
            PENDING.add(new Object[]{eventName, data, attach == null ? Collections.emptyMap() : attach});
        }
        flush();
    }

    public static void trackEvent(String eventName, Map<String, ?> dimensions, Map<String, ?> values, Map<String, ?> attach) {
        track(eventName, dimensions, values, attach);
    }

    /**
     * A log entry is reported as an event named by its logType.
     */
    public static void track(Map<String, Object> log) {
        if (log != null) {
            track(String.valueOf(log.get("logType")), log, null, null);
        }
    }

    public static void track(List<Map<String, Object>> logs) {
        if (logs != null) {
            for (Map<String, Object> log : logs) {
                track(log);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void flush() {
        MegaBridge mega = AppServices.getIPMega();
        if (!ready || mega == null) {
            return;
        }
        List<Object[]> events;
        synchronized (PENDING) {
            events = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Object[] event : events) {
            mega.setItem((String) event[0], (JSONObject) event[1], (Map<String, Object>) event[2]);
        }
    }
}
