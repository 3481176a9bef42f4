/*
 * Writes Tab container diagnostics to the log as JSON, with one method per event type. Each public
 * method builds a HashMap from its arguments, sometimes merged over a caller-supplied extra map.
 * It serializes the map with fastjson and passes it to logEvent, which writes the text twice
 * through LogFacade under TabContainerStats.MODULE_NAME and the matching event constant. Nothing
 * here calls TabContainerStats' commit methods, so these calls only log. Exceptions thrown while
 * building or logging are caught and printed rather than propagated to the caller.
 */
package me.ele.newretail.pack.diagnostics;

import android.util.Log;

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

/**
 * 监控Tab容器行为
 */
public class TabContainerTracker {
    /**
     * Same replacement hook as in TabContainerStats; each method checks it before running its own
     * body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1087346113);
    }

    /**
     * 定位和请求monitor
     *
     * @param latitude     lat
     * @param longitude    lng
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    public static void trackRequestCount(
            @NonNull String latitude,
            @NonNull String longitude,
            @Nullable String errorCode,
            @Nullable String errorMessage
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14806")) {
            $ipChange.ipc$dispatch("14806", new Object[]{latitude, longitude, errorCode, errorMessage});
            return;
        }
        try {
            // HashMap accepts null values, so a missing errorCode or errorMessage is still stored
            // as a null entry rather than skipped.
            Map<String, String> msgMap = new HashMap<>();
            msgMap.put("latitude", latitude);
            msgMap.put("longitude", longitude);
            msgMap.put("errorCode", errorCode);
            msgMap.put("errorMessage", errorMessage);
            // Logged under requestCount, the same event name that
            // TabContainerStats.trackRequestCount counts.
            logEvent(TabContainerStats.REQUEST_COUNT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 徽标命中monitor
     */
    public static void trackBadgeHit(
            @NonNull String url,
            @Nullable String badgeType,
            @Nullable String backupType,
            @Nullable String errorData,
            @Nullable Map<String, Object> expectedUrl
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14773")) {
            $ipChange.ipc$dispatch("14773", new Object[]{url, badgeType, backupType, errorData, expectedUrl});
            return;
        }
        try {
            Map<String, Object> msgMap = new HashMap<>();
            // The extra map is copied first so that the fixed keys below overwrite any entry with
            // the same name. For example, extra {errorMessage: "a", page: "p"} with errorData "b"
            // logs errorMessage "b" and page "p".
            if (CollectionUtils2.isNotEmpty(expectedUrl)) {
                msgMap.putAll(expectedUrl);
            }
            // Logged keys differ from parameter names: url is stored as position, badgeType as
            // version, and backupType as type.
            msgMap.put("position", url);
            msgMap.put("version", badgeType);
            msgMap.put("type", backupType);
            msgMap.put("errorMessage", errorData);

            logEvent(TabContainerStats.BADGE_HIT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 次级跳转命中monitor
     */
    public static void trackSecondBucketHit(
            @NonNull String targetUrl,
            @Nullable String errorData,
            @Nullable Map<String, Object> expectedUrl
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14823")) {
            $ipChange.ipc$dispatch("14823", new Object[]{targetUrl, errorData, expectedUrl});
            return;
        }
        try {
            Map<String, Object> msgMap = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(expectedUrl)) {
                msgMap.putAll(expectedUrl);
            }
            // targetUrl is logged under scheme, the same key trackImageHit uses for its first
            // argument.
            msgMap.put("scheme", targetUrl);
            msgMap.put("errorMessage", errorData);

            logEvent(TabContainerStats.SECOND_BUCKET_HIT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab数据处理异常monitor
     */
    public static void trackDataProcessHit(
            @NonNull String errorData,
            @Nullable Map<String, Object> expectedUrl
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14785")) {
            $ipChange.ipc$dispatch("14785", new Object[]{errorData, expectedUrl});
            return;
        }
        try {
            Map<String, Object> msgMap = new HashMap<>();
            // Same merge order as trackBadgeHit: extra entries go in first, then errorMessage is
            // set last so it wins on a clash.
            if (CollectionUtils2.isNotEmpty(expectedUrl)) {
                msgMap.putAll(expectedUrl);
            }
            msgMap.put("errorMessage", errorData);
            logEvent(TabContainerStats.DATA_PROCESS_HIT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片异常monitor
     */
    public static void trackImageHit(
            @NonNull String targetUrl,
            @Nullable String errorCode,
            @NonNull String errorData
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14791")) {
            $ipChange.ipc$dispatch("14791", new Object[]{targetUrl, errorCode, errorData});
            return;
        }
        try {
            Map<String, Object> msgMap = new HashMap<>();
            msgMap.put("scheme", targetUrl);
            // errorCode is stored under the key url. This method takes no extra map, so only these
            // three keys are logged.
            msgMap.put("url", errorCode);
            msgMap.put("errorMessage", errorData);

            logEvent(TabContainerStats.IMAGE_HIT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 配置异常monitor
     */
    public static void trackConfigHit(
            @NonNull String errorData,
            @Nullable Map<String, Object> expectedUrl
    ) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14780")) {
            $ipChange.ipc$dispatch("14780", new Object[]{errorData, expectedUrl});
            return;
        }
        try {
            Map<String, Object> msgMap = new HashMap<>();
            // Config uses the same merge-then-override order, with errorMessage as the only fixed
            // key.
            if (CollectionUtils2.isNotEmpty(expectedUrl)) {
                msgMap.putAll(expectedUrl);
            }
            msgMap.put("errorMessage", errorData);
            logEvent(TabContainerStats.CONFIG_HIT_EVENT, JSON.toJSONString(msgMap), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sink for every public method. It writes logMsg as text at Log.ERROR, then as an error
     * record, both tagged with the module name and the event. The throwable goes only to the error
     * record, and every caller in this class passes null.
     */
    private static void logEvent(@Nullable String event, @Nullable String logMsg, @Nullable Throwable throwable) {
        IpChange $ipChange = TabContainerTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14796")) {
            $ipChange.ipc$dispatch("14796", new Object[]{event, logMsg, throwable});
            return;
        }
        LogFacade.logText(TabContainerStats.MODULE_NAME, event, Log.ERROR, logMsg);
        LogFacade.logError(TabContainerStats.MODULE_NAME, event, logMsg, throwable);
    }

}
