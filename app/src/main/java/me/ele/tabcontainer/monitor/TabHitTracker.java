/*
 * Writes detail records for the tab container metrics to the app log, alongside the counters and
 * alarms in TabContainerStats. Each track method collects its arguments, and in four of the six an
 * optional caller map, into a HashMap. It serializes that map with fastjson and hands the JSON to
 * logError, using a TabContainerStats metric name as the tag, so each record is written at error
 * level under the module tag. Exceptions while building or logging a record are dropped, leaving
 * the caller unaffected. Each method first offers the call to the static IpChange hook by key.
 */
package me.ele.tabcontainer.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogUtil2;

public class TabHitTracker {
    private static transient IpChange $ipChange;

    public static void trackLocationRequest(@NonNull String latitude, @NonNull String longitude, @Nullable String errorCode, @Nullable String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60824")) {
            change.ipc$dispatch("60824", new Object[]{latitude, longitude, errorCode, errorMessage});
            return;
        }
        try {
            Map<String, String> message = new HashMap<>();
            message.put("latitude", latitude);
            message.put("longitude", longitude);
            // Null error fields are stored as null entries; fastjson's default serialization omits
            // null values, so with both null the JSON holds only the two coordinates.
            message.put("errorCode", errorCode);
            message.put("errorMessage", errorMessage);

            // Tagged with the request-count name, not the request-hit name.
            logError(TabContainerStats.STAT_REQUEST_COUNT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    public static void trackBadgeHit(@NonNull String position, @Nullable String version, @Nullable String type,
                                     @Nullable String errorMessage, @Nullable Map<String, Object> badgeInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60783")) {
            change.ipc$dispatch("60783", new Object[]{position, version, type, errorMessage, badgeInfo});
            return;
        }
        try {
            Map<String, Object> message = new HashMap<>();
            // The caller's map is copied first so the fixed keys below overwrite entries with the
            // same names, e.g. a badgeInfo "type" is replaced by the type argument even when that
            // argument is null.
            if (CollectionUtils2.isMapNotEmpty(badgeInfo)) {
                message.putAll(badgeInfo);
            }

            message.put("position", position);
            message.put("version", version);
            message.put("type", type);
            message.put("errorMessage", errorMessage);

            logError(TabContainerStats.STAT_BADGE_HIT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    public static void trackSecondBucketHit(@NonNull String scheme, @Nullable String errorMessage, @Nullable Map<String, Object> bucketInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60835")) {
            change.ipc$dispatch("60835", new Object[]{scheme, errorMessage, bucketInfo});
            return;
        }
        try {
            Map<String, Object> message = new HashMap<>();
            // Same order as in trackBadgeHit: the scheme and errorMessage arguments win over
            // same-named keys in bucketInfo.
            if (CollectionUtils2.isMapNotEmpty(bucketInfo)) {
                message.putAll(bucketInfo);
            }
            message.put("scheme", scheme);
            message.put("errorMessage", errorMessage);

            logError(TabContainerStats.STAT_SECOND_BUCKET_HIT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    public static void trackDataProcessHit(@NonNull String errorMessage, @Nullable Map<String, Object> processInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60801")) {
            change.ipc$dispatch("60801", new Object[]{errorMessage, processInfo});
            return;
        }
        try {
            Map<String, Object> message = new HashMap<>();
            // Only errorMessage is added after the copy, so it is the one key processInfo cannot
            // override.
            if (CollectionUtils2.isMapNotEmpty(processInfo)) {
                message.putAll(processInfo);
            }
            message.put("errorMessage", errorMessage);

            logError(TabContainerStats.STAT_DATA_PROCESS_HIT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    public static void trackImageHit(@NonNull String scheme, @Nullable String url, @NonNull String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60808")) {
            change.ipc$dispatch("60808", new Object[]{scheme, url, errorMessage});
            return;
        }
        try {
            // No extra map here; a null url is kept as a null entry.
            Map<String, String> message = new HashMap<>();
            message.put("scheme", scheme);
            message.put("url", url);
            message.put("errorMessage", errorMessage);

            logError(TabContainerStats.STAT_IMAGE_HIT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    public static void trackConfigHit(@NonNull String errorMessage, @Nullable Map<String, Object> configInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60794")) {
            change.ipc$dispatch("60794", new Object[]{errorMessage, configInfo});
            return;
        }
        try {
            Map<String, Object> message = new HashMap<>();
            // As with processInfo, only errorMessage is added after the copy, so it overrides any
            // configInfo entry of that name.
            if (CollectionUtils2.isMapNotEmpty(configInfo)) {
                message.putAll(configInfo);
            }
            message.put("errorMessage", errorMessage);

            logError(TabContainerStats.STAT_CONFIG_HIT, JSON.toJSONString(message), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the content twice: once through logContent at the level noted below, and once through
     * logError2, which also receives the throwable.
     */
    public static void logError(@Nullable String tag, @Nullable String content, @Nullable Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60815")) {
            change.ipc$dispatch("60815", new Object[]{tag, content, t});
            return;
        }
        // 6: error level
        LogUtil2.logContent(TabContainerStats.LOG_TAG, tag, 6, content);
        LogUtil2.logError2(TabContainerStats.LOG_TAG, tag, content, t);
    }

    /**
     * Differs from logError only in the level given to logContent; the second call is the same
     * logError2 call.
     */
    public static void logInfo(@Nullable String tag, @Nullable String content, @Nullable Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60820")) {
            change.ipc$dispatch("60820", new Object[]{tag, content, t});
            return;
        }
        // 4: info level
        LogUtil2.logContent(TabContainerStats.LOG_TAG, tag, 4, content);
        LogUtil2.logError2(TabContainerStats.LOG_TAG, tag, content, t);
    }
}
