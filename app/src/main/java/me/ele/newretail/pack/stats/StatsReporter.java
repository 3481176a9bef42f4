/*
 * Writes error reports to the log for the tab container module. Each public report method packs
 * its arguments into a HashMap, serializes the map to JSON with fastjson and passes the string to
 * logError. logError writes it through LogFacade under TabStats.moduleTag. The event ids are the
 * same strings as the TabStats keys, so log entries line up with the monitor points TabStats
 * records. The methods are static and keep no state, and each first checks the $ipChange hook and
 * returns early if the call was dispatched there.
 */
package me.ele.newretail.pack.stats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogFacade;

public class StatsReporter {
    private static transient IpChange $ipChange;

    public static void reportRequestError(@NonNull String latitude, @NonNull String longitude, @Nullable String errorCode, @Nullable String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10972")) {
            ipChange.ipc$dispatch("10972", new Object[]{latitude, longitude, errorCode, errorMessage});
            return;
        }
        // An exception from building, serializing or logging is caught here and printed instead of
        // reaching the caller.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            // A null code or message is stored as-is because HashMap accepts null values;
            // fastjson's default serialization leaves such entries out of the JSON.
            map.put("errorCode", errorCode);
            map.put("errorMessage", errorMessage);
            // Logged under requestCount, the same value as TabStats.requestCountKey.
            logError("requestCount", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBadgeError(@NonNull String position, @Nullable String version, @Nullable String componentType, @Nullable String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10945")) {
            ipChange.ipc$dispatch("10945", new Object[]{position, version, componentType, errorMessage, args});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            // Caller-supplied entries go in first, so the fixed keys written below overwrite any
            // entry with the same name. For example, args {position:"x", k:1} with position "top"
            // yields {k:1, position:"top", version, type, errorMessage}. A null or empty args map
            // is skipped.
            if (CollectionUtils2.isNotEmpty(args)) {
                map.putAll(args);
            }
            map.put("position", position);
            map.put("version", version);
            // The component type is stored under the key type, not componentType.
            map.put("type", componentType);
            map.put("errorMessage", errorMessage);
            logError("badgeHit", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSecondBucketError(@NonNull String scheme, @Nullable String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10976")) {
            ipChange.ipc$dispatch("10976", new Object[]{scheme, errorMessage, args});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(args)) {
                map.putAll(args);
            }
            map.put("scheme", scheme);
            map.put("errorMessage", errorMessage);
            logError("secondBucketHit", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDataProcessError(@NonNull String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10950")) {
            ipChange.ipc$dispatch("10950", new Object[]{errorMessage, args});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(args)) {
                map.putAll(args);
            }
            map.put("errorMessage", errorMessage);
            logError("dataProcessHit", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportConfigError(@NonNull String errorMessage, @Nullable Map<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10948")) {
            ipChange.ipc$dispatch("10948", new Object[]{errorMessage, args});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(args)) {
                map.putAll(args);
            }
            map.put("errorMessage", errorMessage);
            logError("configHit", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportImageError(@NonNull String scheme, @Nullable String url, @NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10954")) {
            ipChange.ipc$dispatch("10954", new Object[]{scheme, url, message});
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("scheme", scheme);
            map.put("url", url);
            // The message parameter is stored under errorMessage, the same key the other report
            // methods use.
            map.put("errorMessage", message);
            logError("imageHit", JSON.toJSONString(map), (Throwable) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one message through two LogFacade calls, log and logError, both tagged with
     * TabStats.moduleTag and the given event id; every caller in this class passes a null
     * throwable.
     */
    private static void logError(@Nullable String moduleEventId, @Nullable String msg, @Nullable Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10967")) {
            ipChange.ipc$dispatch("10967", new Object[]{moduleEventId, msg, throwable});
            return;
        }
        LogFacade.log(TabStats.moduleTag, moduleEventId, 6, msg);
        LogFacade.logError(TabStats.moduleTag, moduleEventId, msg, throwable);
    }
}
