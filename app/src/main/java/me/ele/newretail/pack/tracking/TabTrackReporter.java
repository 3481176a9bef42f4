/*
 * Writes detailed error logs for the tab container, with one static method per event. Each method
 * gathers its arguments, plus any extra entries, into a HashMap. It serializes the map to a JSON
 * string with fastjson and passes it to logError under the matching TabMonitor event name. Every
 * method catches any Exception and only prints its stack trace, so a reporting failure never
 * reaches the caller.
 */
package me.ele.newretail.pack.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogUtil2;

public class TabTrackReporter {
    public static void reportLocationRequest(@NonNull String latitude, @NonNull String longitude,
                                             @Nullable String errorCode, @Nullable String errorMessage) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            // A null errorCode or errorMessage is stored as a null value, which fastjson leaves
            // out of the JSON by default. The output may then hold only the two coordinates.
            params.put("errorCode", errorCode);
            params.put("errorMessage", errorMessage);
            // Logged under the requestCount key, the same name TabMonitor uses for its request
            // counter.
            logError(TabMonitor.REQUEST_COUNT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportBadgeHit(@NonNull String position, @Nullable String version,
                                      @Nullable String type, @Nullable String errorMessage,
                                      @Nullable Map<String, Object> extraInfo) {
        try {
            Map<String, Object> params = new HashMap<>();
            // Extra entries are copied first, so the fixed keys written after them win. For
            // example, an extra errorMessage of x is replaced by the errorMessage argument, and a
            // null version still overwrites an extra version.
            if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
                params.putAll(extraInfo);
            }
            params.put("position", position);
            params.put("version", version);
            params.put("type", type);
            params.put("errorMessage", errorMessage);
            logError(TabMonitor.BADGE_HIT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSecondBucketHit(@NonNull String scheme, @Nullable String errorMessage,
                                             @Nullable Map<String, Object> extraInfo) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
                params.putAll(extraInfo);
            }
            params.put("scheme", scheme);
            params.put("errorMessage", errorMessage);
            logError(TabMonitor.SECOND_BUCKET_HIT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDataProcessHit(@NonNull String errorMessage,
                                            @Nullable Map<String, Object> extraInfo) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
                params.putAll(extraInfo);
            }
            params.put("errorMessage", errorMessage);
            logError(TabMonitor.DATA_PROCESS_HIT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportImageHit(@NonNull String scheme, @Nullable String url, @NonNull String errorMessage) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("scheme", scheme);
            // A null url is left out of the JSON in the same way, leaving only scheme and
            // errorMessage.
            params.put("url", url);
            params.put("errorMessage", errorMessage);
            logError(TabMonitor.IMAGE_HIT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportConfigHit(@NonNull String errorMessage, @Nullable Map<String, Object> extraInfo) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
                params.putAll(extraInfo);
            }
            params.put("errorMessage", errorMessage);
            logError(TabMonitor.CONFIG_HIT_EVENT, JSON.toJSONString(params), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same key and content to two sinks: logContent at a fixed level 6, and logError2
     * with the throwable, which every caller here passes as null.
     */
    private static void logError(@Nullable String key, @Nullable String content,
                                 @Nullable Throwable throwable) {
        LogUtil2.logContent(TabMonitor.MODULE_NAME, key, 6, content);
        LogUtil2.logError2(TabMonitor.MODULE_NAME, key, content, throwable);

    }
}
