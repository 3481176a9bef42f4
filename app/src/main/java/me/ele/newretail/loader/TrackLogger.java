/*
 * Sends new-retail monitoring events to APFAnswers. Most helpers funnel through logEventWithLevel
 * into logTimedEvent, which stamps the app version into the parameters and records a timing event
 * under the "newRetail" page. The page-based helpers instead record a simple event under a named
 * page. Several failure helpers record twice: a short event for counting, then one with details.
 * reportOnIdle defers a log until the current thread's message queue goes idle.
 */
package me.ele.newretail.loader;

import android.app.ActivityManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.statistics.MotuCrash;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class TrackLogger {
    /**
     * Read once when the class loads, then added as "version" to every event that passes through
     * logTimedEvent.
     */
    private static final String appVersion = AppUtils2.getVersionName(AppUtils2.getApplication());
    /**
     * Page name passed by logEventWithParams; the field starts out null.
     */
    private static String defaultPage;
    private static transient IpChange $ipChange;

    /**
     * Returns the available share of device memory as a percentage string, plus the low-memory
     * flag, or null if any step throws. Example: 1.5 GB available of 6 GB total gives 25.0, which
     * the ".00" pattern formats as "25.00%". Values under 1 lose the leading zero, so 0.5 becomes
     * ".50%".
     */
    private static Map<String, Object> memoryInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4774")) {
            return (Map) ipChange.ipc$dispatch("4774", new Object[0]);
        }
        try {
            ActivityManager activityManager = (ActivityManager) AppUtils2.getApplication().getSystemService("activity");
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            Map<String, Object> result = new HashMap<>();
            DecimalFormat df = new DecimalFormat(".00");
            result.put("memPercent", df.format((((float) outInfo.availMem) / ((float) outInfo.totalMem)) * 100.0f) + "%");
            result.put("lowMem", Boolean.valueOf(outInfo.lowMemory));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static void logEvent(String eventId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4801")) {
            ipChange.ipc$dispatch("4801", new Object[]{eventId});
            return;
        }
        APFAnswers.getInstance().recordSimple(eventId);
    }

    /**
     * Records a simple event under defaultPage; unlike logTimedEvent, it adds no version
     * parameter.
     */
    public static void logEventWithParams(String eventId, HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4806")) {
            ipChange.ipc$dispatch("4806", new Object[]{eventId, params});
            return;
        }
        APFAnswers.getInstance().recordSimpleWithModifier(eventId, null, params, defaultPage, LogLevel2.Info);
    }

    public static void logEventWithPage(String eventId, HashMap<String, String> params, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4810")) {
            ipChange.ipc$dispatch("4810", new Object[]{eventId, params, pageName});
            return;
        }
        APFAnswers.getInstance().recordSimpleWithModifier(eventId, null, params, pageName, LogLevel2.Info);
    }

    public static void logEventWithPageAndLevel(String eventId, HashMap<String, String> params, String pageName, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4833")) {
            ipChange.ipc$dispatch("4833", new Object[]{eventId, params, pageName, level});
            return;
        }
        APFAnswers.getInstance().recordSimpleWithModifier(eventId, null, params, pageName, level);
    }

    public static void logInfo(String eventId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4954")) {
            ipChange.ipc$dispatch("4954", new Object[]{eventId});
            return;
        }
        logEventWithLevel(eventId, null, LogLevel2.Info);
    }

    /**
     * Records a timing event with a fixed duration of 1, so every level-based event shares the
     * timed path and gains the version parameter.
     */
    public static void logEventWithLevel(String eventId, HashMap<String, String> params, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4966")) {
            ipChange.ipc$dispatch("4966", new Object[]{eventId, params, level});
            return;
        }
        logTimedEvent(eventId, 1, params, level);
    }

    /**
     * When params is given, "version" is put into the caller's own map, so a map reused later
     * already carries it. A null params gets a fresh map.
     */
    public static void logTimedEvent(String eventId, long duration, HashMap<String, String> params, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4973")) {
            ipChange.ipc$dispatch("4973", new Object[]{eventId, new Long(duration), params, level});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("version", appVersion);
        APFAnswers.getInstance().recordTimingWithModifier(eventId, duration, null, params, "newRetail", level);
    }

    /**
     * Logs the event twice: once bare through the timed path, then under the "shopDetail" page
     * with whichever of store id, time and error message are non-empty. The time value goes under
     * the key "errCode".
     */
    public static void logDetailEvent(String eventId, String storeId, String time, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4791")) {
            ipChange.ipc$dispatch("4791", new Object[]{eventId, storeId, time, errorMsg});
            return;
        }
        logEventWithLevel(eventId, null, LogLevel2.Info);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(storeId)) {
            params.put("id", storeId);
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("errCode", time);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            params.put("detail", errorMsg);
        }
        logEventWithPage(eventId, params, "shopDetail");
    }

    public static void reportOnIdleDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4982")) {
            ipChange.ipc$dispatch("4982", new Object[0]);
            return;
        }
        reportOnIdle(null);
    }

    /**
     * Must run on a thread that has a Looper, because the handler is added to that thread's
     * message queue. The log fires only after the queue runs out of pending messages.
     */
    public static void reportOnIdle(final String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4986")) {
            ipChange.ipc$dispatch("4986", new Object[]{page});
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            private static transient IpChange $ipChange;

            @Override
            public boolean queueIdle() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4747")) {
                    return ((Boolean) ipChange.ipc$dispatch("4747", new Object[]{this})).booleanValue();
                }
                try {
                    // without an explicit page, the top activity's class name is reported
                    if (TextUtils.isEmpty(page)) {
                        Class<?> topClass = AppUtils2.getTopActivityClass(AppUtils2.getApplication());
                        if (topClass != null) {
                            TrackLogger.logInfo(topClass.getSimpleName());
                        }
                    } else {
                        TrackLogger.logInfo(page);
                    }
                } catch (Exception e) {
                    // Failures while finding the top activity are printed and sent to MotuCrash
                    // instead of being thrown out of the idle callback.
                    e.printStackTrace();
                    MotuCrash.reportCrash(AppUtils2.getApplication(), e.getMessage(), e);
                }
                // Returning false removes the handler after this single run, so each reportOnIdle
                // call logs at most once.
                return false;
            }
        });
    }

    public static void logDebug(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4920")) {
            ipChange.ipc$dispatch("4920", new Object[]{msg});
            return;
        }
        logEventWithLevel(msg, null, LogLevel2.Info);
    }

    /**
     * eventCode is stored under "storeId" and eventError under "errorMsg". Both records are at
     * Error level: one bare through the timed path, one under the "shopDetail" page with these
     * details.
     */
    public static void logStoreError(String eventId, String eventCode, String eventError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4916")) {
            ipChange.ipc$dispatch("4916", new Object[]{eventId, eventCode, eventError});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", eventCode);
        params.put("errorMsg", eventError);
        logEventWithLevel(eventId, null, LogLevel2.Error);
        logEventWithPageAndLevel(eventId, params, "shopDetail", LogLevel2.Error);
    }

    public static void logOrderDetailSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4934")) {
            ipChange.ipc$dispatch("4934", new Object[0]);
            return;
        }
        logEventWithLevel("orderDetailSuccess", null, LogLevel2.Info);
    }

    /**
     * Goes straight to the page path with no parameters, so unlike logOrderDetailSuccess this
     * event carries no version field.
     */
    public static void logOrderDetailFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4929")) {
            ipChange.ipc$dispatch("4929", new Object[0]);
            return;
        }
        logEventWithPageAndLevel("orderDetailFailure", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void logOrderStatusSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4946")) {
            ipChange.ipc$dispatch("4946", new Object[0]);
            return;
        }
        logEventWithLevel("orderStatusSuccess", null, LogLevel2.Info);
    }

    /**
     * Like logOrderDetailFailure, this records at Error level under the order-detail page without
     * a version field. The event name is the literal string passed here.
     */
    public static void logOrderStatusFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4939")) {
            ipChange.ipc$dispatch("4939", new Object[0]);
            return;
        }
        logEventWithPageAndLevel("订单状态请求失败", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void logGateWholeSuccess(String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4906")) {
            ipChange.ipc$dispatch("4906", new Object[]{channel});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        logEventWithLevel("gateWholeSuccess", params, LogLevel2.Info);
    }

    /**
     * exception must be non-null, because its message is read. A short gateWholeFailure event
     * carrying only the channel comes first. A second Error event then carries the channel,
     * marshId, error type and message.
     */
    public static void logGateWholeFailure(String channel, String marshId, String errorType, Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4899")) {
            ipChange.ipc$dispatch("4899", new Object[]{channel, marshId, errorType, exception});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        logEventWithLevel("gateWholeFailure", params, LogLevel2.Error);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("channel", channel);
        params1.put("marshId", marshId);
        params1.put("errorType", errorType);
        params1.put("msg", exception.getMessage());
        logEventWithLevel("频道金刚请求失败", params1, LogLevel2.Error);
    }

    /**
     * bizId is sent under the key "page", the same key that logGateTabFailure's first event uses
     * for its page argument.
     */
    public static void logGateTabSuccess(String channel, String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4885")) {
            ipChange.ipc$dispatch("4885", new Object[]{channel, bizId});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("page", bizId);
        logEventWithLevel("gateTabSuccess", params, LogLevel2.Info);
    }

    /**
     * Follows the same two-step pattern as logGateWholeFailure. The first event carries channel
     * and page; the second carries channel, bizId, error type and the exception's message, so
     * exception must be non-null.
     */
    public static void logGateTabFailure(String channel, String page, String bizId, String errorType, Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4869")) {
            ipChange.ipc$dispatch("4869", new Object[]{channel, page, bizId, errorType, exception});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("page", page);
        logEventWithLevel("gateTabFailure", params, LogLevel2.Error);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("channel", channel);
        params1.put("bizId", bizId);
        params1.put("errorType", errorType);
        params1.put("msg", exception.getMessage());
        logEventWithLevel("频道tab请求失败", params1, LogLevel2.Error);
    }
}
