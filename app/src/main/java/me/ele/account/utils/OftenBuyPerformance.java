/*
 * Reports timing measurements for one business name, PERFORMANCE_BIZ_NAME, to APFAnswers. Each
 * public entry point builds a string log map holding a foreground flag of "1" or "0", picks its
 * own time key, and passes both to the shared private method. That method turns the success flag
 * and the elapsed time into numeric metrics and adds the success flag and the time key to the
 * string map before sending.
 */
package me.ele.account.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OftenBuyPerformance {

    private interface LogKeys {
        String TAG_KEY = "TAG";
        String BIZ_KEY = "biz";
        String SUCCESS_KEY = "success";
    }

    private interface ResultKeys {
        String SUCCESS = "success";
        String CONSUME = "consume";
    }

    /**
     * These values are written under the "biz" field of the string log content, so one business
     * name can carry several kinds of timing.
     */
    public interface TimeKeys {
        String DATA_RENDER_TIME = "dataRenderTime"; // 数据渲染耗时
        String USER_INTERACTIVE_TIME = "userInteractiveTime"; // 页面可交互耗时
    }

    public static final String PERFORMANCE_BIZ_NAME = "ELEME_OFTENBUY_FAVOR_PERFORMANCE";

    /**
     * 性能埋点
     */
    public static void trackDataRenderTime(boolean success, long consumeTime, boolean isForeground) {
        String timeKey = TimeKeys.DATA_RENDER_TIME;
        Map<String, String> logContent = new HashMap<String, String>();
        logContent.put("foreground", isForeground ? "1" : "0");
        // extraParams is always an empty map from both public callers.
        trackPerformance(success, consumeTime, timeKey, logContent, new HashMap<>());
    }

    /**
     * 性能埋点
     */
    public static void trackUserInteractiveTime(boolean success, long consumeTime, boolean isForeground) {
        String timeKey = TimeKeys.USER_INTERACTIVE_TIME;
        Map<String, String> logContent = new HashMap<String, String>();
        logContent.put("foreground", isForeground ? "1" : "0");
        trackPerformance(success, consumeTime, timeKey, logContent, new HashMap<>());
    }

    /**
     * APFAnswers 埋点
     */
    private static void trackPerformance(boolean success, long consumeTime,
         String timeKey, @NonNull Map<String, String> logContent, @NonNull Map<String, Object> extraParams) {

        // Numeric metrics: success becomes 1 or 0, and consume is the elapsed time exactly as the
        // caller measured it, with no unit conversion.
        HashMap<String, Number> performanceNumberMap = new HashMap<String, Number>();
        performanceNumberMap.put(ResultKeys.SUCCESS, success ? 1 : 0);
        performanceNumberMap.put(ResultKeys.CONSUME, consumeTime);

        // Success appears twice, as a number in the metrics map and as the string "1" or "0" in
        // the log content.
        logContent.put(LogKeys.SUCCESS_KEY, String.valueOf(success ? 1 : 0));
        // An empty time key leaves "biz" out; both public callers pass non-empty constants, so it
        // is always set from them.
        if (!TextUtils.isEmpty(timeKey)) {
            logContent.put(LogKeys.BIZ_KEY, timeKey);
        }

        // Both maps are wrapped in new HashMaps, so changes the tracker makes do not reach the
        // caller's maps; the page name "HomePage" and Info level are fixed for every event.
        APFAnswers.getInstance().trackWebImageWithBuilder(PERFORMANCE_BIZ_NAME, performanceNumberMap, new HashMap<String, String>(logContent),
            new HashMap<String, Object>(extraParams), "HomePage", LogLevel2.Info);
    }
}
