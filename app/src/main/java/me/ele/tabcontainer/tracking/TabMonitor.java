/*
 * Serializes tab-container events to JSON and writes them to the log under
 * TabContainerStats.MODULE_NAME. Each track method fills a fresh HashMap from its arguments and
 * converts it with fastjson. It then calls logError with the matching TabContainerStats key as the
 * sub-tag and no throwable. logError and logWarning each make two LogFacade calls: a text line at
 * a numeric level, then a logError entry. Every track method wraps its work in a catch of
 * Exception and discards it, so tracking failures never reach the caller. Each method first checks
 * $ipChange and forwards to ipc$dispatch when support accepts its id.
 */
package me.ele.tabcontainer.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogFacade;

public class TabMonitor {
    /**
     * Static and shared by every method. It is copied to a local before the support check.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2105028936);
    }

    /**
     * Logs a request outcome under REQUEST_COUNT_KEY. For example, ("31.2", "121.4", null,
     * "timeout") yields JSON with latitude, longitude and errorMessage; fastjson's default
     * settings omit the null errorCode.
     */
    public static void trackRequest(@NonNull String latitude, @NonNull String longitude, @Nullable String errorCode, @Nullable String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55045")) {
            ipChange.ipc$dispatch("55045", new Object[]{latitude, longitude, errorCode, errorMessage});
            return;
        }
        // Any exception from building the map, serializing or logging is swallowed here.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("errorCode", errorCode);
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.REQUEST_COUNT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Named fields are put after extraMap is copied, so they override clashing keys. For example,
     * extraMap {"type":"x"} with type "red" logs type "red".
     */
    public static void trackBadgeHit(@NonNull String position, @Nullable String version, @Nullable String type,
                                     @Nullable String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55006")) {
            ipChange.ipc$dispatch("55006", new Object[]{position, version, type, errorMessage, extraMap});
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            // putAll runs only when CollectionUtils2.isNotEmpty accepts the map.
            if (CollectionUtils2.isNotEmpty(extraMap)) {
                params.putAll(extraMap);
            }
            params.put("position", position);
            params.put("version", version);
            params.put("type", type);
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.BADGE_HIT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Merges extraMap first, then writes scheme and errorMessage over any entries with the same
     * keys.
     */
    public static void trackSecondBucketHit(@NonNull String scheme, @Nullable String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55048")) {
            ipChange.ipc$dispatch("55048", new Object[]{scheme, errorMessage, extraMap});
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(extraMap)) {
                params.putAll(extraMap);
            }
            params.put("scheme", scheme);
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.SECOND_BUCKET_HIT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Only errorMessage is added on top of the copied extra entries.
     */
    public static void trackDataProcessHit(@NonNull String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55027")) {
            ipChange.ipc$dispatch("55027", new Object[]{errorMessage, extraMap});
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(extraMap)) {
                params.putAll(extraMap);
            }
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.DATA_PROCESS_HIT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Takes no extra map. The url may be null, in which case fastjson's default output leaves it
     * out.
     */
    public static void trackImageHit(@NonNull String scheme, @Nullable String url, @NonNull String errorMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55034")) {
            ipChange.ipc$dispatch("55034", new Object[]{scheme, url, errorMessage});
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("scheme", scheme);
            params.put("url", url);
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.IMAGE_HIT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Same merge order as trackDataProcessHit, logged under CONFIG_HIT_KEY.
     */
    public static void trackConfigHit(@NonNull String errorMessage, @Nullable Map<String, Object> extraMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55021")) {
            ipChange.ipc$dispatch("55021", new Object[]{errorMessage, extraMap});
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(extraMap)) {
                params.putAll(extraMap);
            }
            params.put("errorMessage", errorMessage);
            logError(TabContainerStats.CONFIG_HIT_KEY, JSON.toJSONString(params), null);
        } catch (Exception e) {
        }
    }

    /**
     * Writes a text line at level 6, then passes the same message and throwable to
     * LogFacade.logError. Every track method here calls it with a null throwable.
     */
    public static void logError(@Nullable String subTag, @Nullable String msg, @Nullable Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55040")) {
            ipChange.ipc$dispatch("55040", new Object[]{subTag, msg, tr});
            return;
        }
        LogFacade.logText(TabContainerStats.MODULE_NAME, subTag, 6, msg);
        LogFacade.logError(TabContainerStats.MODULE_NAME, subTag, msg, tr);
    }

    /**
     * Differs from logError only in the level passed to logText, which is 4. The second call is
     * the same LogFacade.logError call.
     */
    public static void logWarning(@Nullable String subTag, @Nullable String msg, @Nullable Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55042")) {
            ipChange.ipc$dispatch("55042", new Object[]{subTag, msg, tr});
            return;
        }
        LogFacade.logText(TabContainerStats.MODULE_NAME, subTag, 4, msg);
        LogFacade.logError(TabContainerStats.MODULE_NAME, subTag, msg, tr);
    }
}
