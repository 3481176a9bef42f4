/*
 * Sends location-related tracking events to UTTrackerUtil, prefixing each event name and stamping
 * it with the current time and an EleLocation type. While the ready flag is set, events are held
 * in a static map instead of being sent. Otherwise each event is sent at once on a TaskExecutor2
 * task. flush clears the flag and sends every held event.
 */
package me.ele.address.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class EleLocationTracker {
    private static final String eventPrefix = "EleLocation_";
    /**
     * Held events keyed by prefixed name; a later event with the same name replaces the earlier
     * one before flush, so only the last is sent.
     */
    private static Map<String, Map<String, String>> pendingEvents = new HashMap<>();
    /**
     * True means events are buffered rather than sent.
     */
    private static boolean ready = false;

    public static void trackException(@NonNull String eventName, @Nullable Throwable tr) {
        String errorMsg = "";
        // A null throwable reports an empty message.
        if (tr != null) {
            errorMsg = tr.getMessage();
        }
        trackError(eventName, errorMsg);
    }

    public static void trackError(@NonNull String eventName, String errorMsg) {
        final Map<String, String> params = new HashMap<>();
        params.put("errorMsg", errorMsg);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("x-type", "EleLocation");
        final String key = eventPrefix + eventName;
        if (ready) {
            pendingEvents.put(key, params);
        } else {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    UTTrackerUtil.trackEvent(key, params);
                }
            });
        }
    }

    public static void trackEvent(String name, final Map<String, String> params) {
        final String key = eventPrefix + name;
        // Writes time and type into the caller's own map, so the caller sees these entries added.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("x-type", "EleLocation");
        if (ready) {
            pendingEvents.put(key, params);
        } else {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    UTTrackerUtil.trackEvent(key, params);
                }
            });
        }
    }

    public static void setReady(boolean ready1) {
        ready = ready1;
    }

    public static void flush() {
        // Cleared first so events tracked after flush are sent straight away instead of buffered.
        ready = false;
        if (CollectionUtils2.isNotEmpty(pendingEvents)) {
            for (final Map.Entry<String, Map<String, String>> entry : pendingEvents.entrySet()) {
                // Each held event is sent on its own task.
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        UTTrackerUtil.trackEvent(entry.getKey(), entry.getValue());
                    }
                });
            }
            pendingEvents.clear();
            pendingEvents = null;
        }
    }
}
