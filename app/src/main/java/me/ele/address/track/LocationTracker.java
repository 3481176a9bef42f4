/*
 * Sends location-related analytics events through UTTrackerUtil, prefixing every event name with
 * "EleLocation_" and stamping each event with the current time and an x-type of "EleLocation".
 * trackError reduces a throwable to its message and hands off to trackErrorMessage. That method
 * and track either post the send to TaskCoordinator or, while caching is on, park the event in a
 * static map keyed by the prefixed name. flush switches caching off and posts one send per parked
 * event, so setCaching(true) must come before the events to hold and flush after them. In each
 * method, when $ipChange is set and reports support for the method's id, the call is handed to it
 * and the body is skipped.
 */
package me.ele.address.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class LocationTracker {
    private static transient IpChange $ipChange = null;
    private static final String TRACK_PREFIX = "EleLocation_";
    /**
     * Parked events keyed by prefixed event name. A second event with the same name before flush
     * replaces the first, so only the latest one per name is ever sent.
     */
    private static Map<String, Map<String, String>> cache = new HashMap();
    // while set, events are kept in cache and only sent by flush()
    private static boolean caching = false;

    public static void trackError(@NonNull String key, @Nullable Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90402")) {
            ipChange.ipc$dispatch("90402", new Object[]{key, throwable});
            return;
        }
        // A null throwable yields an empty message. A throwable without a message passes on
        // whatever getMessage() returns, which may be null.
        String str = "";
        if (throwable != null) {
            str = throwable.getMessage();
        }
        trackErrorMessage(key, str);
    }

    public static void trackErrorMessage(@NonNull String key, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90403")) {
            ipChange.ipc$dispatch("90403", new Object[]{key, message});
            return;
        }
        // A new map is built on each call, so parked events never share a parameter map.
        final Map params = new HashMap();
        params.put("errorMsg", message);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("x-type", "EleLocation");
        // The prefix matches TRACK_PREFIX; key "X" is sent and cached as "EleLocation_X".
        final String key2 = "EleLocation_" + key;
        if (caching) {
            cache.put(key2, params);
        } else {
            // key2 and params are final so the anonymous Runnable can capture them for the later
            // send.
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "90407")) {
                        ipChange.ipc$dispatch("90407", new Object[]{this});
                        return;
                    }
                    UTTrackerUtil.trackEvent(key2, params);
                }
            });
        }
    }

    public static void track(String key, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90404")) {
            ipChange.ipc$dispatch("90404", new Object[]{key, params});
            return;
        }
        final Map<String, String> finalParams = params;
        final String key2 = "EleLocation_" + key;
        // The caller's map is changed in place: time and x-type are added, replacing any values
        // already under those keys. A null params map throws a NullPointerException here.
        finalParams.put("time", String.valueOf(System.currentTimeMillis()));
        finalParams.put("x-type", "EleLocation");
        if (caching) {
            cache.put(key2, finalParams);
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "90408")) {
                        ipChange.ipc$dispatch("90408", new Object[]{this});
                        return;
                    }
                    UTTrackerUtil.trackEvent(key2, finalParams);
                }
            });
        }
    }

    /**
     * Only flips the flag. Events already parked stay in the map until flush is called.
     */
    public static void setCaching(boolean cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90406")) {
            ipChange.ipc$dispatch("90406", new Object[]{Boolean.valueOf(cache)});
        } else {
            caching = cache;
        }
    }

    public static void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90405")) {
            ipChange.ipc$dispatch("90405", new Object[0]);
            return;
        }
        // Caching is turned off before draining, so any event tracked from here on goes straight
        // to TaskCoordinator instead of into the map.
        caching = false;
        if (CollectionUtils2.isMapNotEmpty(cache)) {
            // One Runnable per parked event, each capturing its own entry for the name and
            // parameters it sends.
            for (final Map.Entry<String, Map<String, String>> entry : cache.entrySet()) {
                TaskCoordinator.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "90409")) {
                            ipChange.ipc$dispatch("90409", new Object[]{this});
                            return;
                        }
                        UTTrackerUtil.trackEvent((String) entry.getKey(), (Map<String, String>) (Map) entry.getValue());
                    }
                });
            }
            cache.clear();
            cache = null;
        }
    }
}
