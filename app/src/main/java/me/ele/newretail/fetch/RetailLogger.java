/*
 * Static helpers that send retail monitoring events through APFAnswers in two forms. Click events
 * go through trackClickWithBuilder and are tagged with a page. Timing events go through
 * trackTimingWithBuilder under the fixed "newRetail" tag and have the app version added. Most
 * helpers funnel into logAt, which calls logTimed with a duration of 1, so those events carry no
 * measured time. The store, gate-whole and gate-tab failure helpers each send two events, and
 * reportPageOnIdle defers page logging to the calling thread's next idle moment.
 */
package me.ele.newretail.fetch;

import android.app.ActivityManager;
import android.content.Context;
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

public class RetailLogger {

    private static transient IpChange $ipChange;
    /**
     * Read once when the class loads, then added to every timing event by logTimed.
     */
    private static final String version = AppUtils2.getVersionName(AppUtils2.getApplication());

    private static String channel;

    /**
     * Click event carrying only the event name.
     */
    public static void logInfo(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9665")) {
            ipChange.ipc$dispatch("9665", new Object[]{arg});
            return;
        }
        APFAnswers.getInstance().trackClick(arg);
    }

    /**
     * Click event at Info level with the caller's params; unlike logTimed, it does not add the
     * version.
     */
    public static void logInfoWithParams(String arg, HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9668")) {
            ipChange.ipc$dispatch("9668", new Object[]{arg, params});
            return;
        }
        APFAnswers.getInstance().trackClickWithBuilder(arg, null, params, channel, LogLevel2.Info);
    }

    /**
     * Same as logInfoWithParams, but with an explicit page in place of the channel field.
     */
    public static void logInfoWithPage(String arg, HashMap<String, String> params, String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9670")) {
            ipChange.ipc$dispatch("9670", new Object[]{arg, params, page});
            return;
        }
        APFAnswers.getInstance().trackClickWithBuilder(arg, null, params, page, LogLevel2.Info);
    }

    /**
     * Click-event form that takes both the page and the level from the caller; the failure helpers
     * use it with Error.
     */
    public static void logWithPageAt(String arg, HashMap<String, String> params, String page, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9676")) {
            ipChange.ipc$dispatch("9676", new Object[]{arg, params, page, level});
            return;
        }
        APFAnswers.getInstance().trackClickWithBuilder(arg, null, params, page, level);
    }

    public static void logSimpleInfo(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9730")) {
            ipChange.ipc$dispatch("9730", new Object[]{arg});
            return;
        }
        logAt(arg, null, LogLevel2.Info);
    }

    /**
     * Timing event with a duration of 1; this is the shared entry point for most helpers below.
     */
    public static void logAt(String arg, HashMap<String, String> params, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9734")) {
            ipChange.ipc$dispatch("9734", new Object[]{arg, params, level});
            return;
        }
        logTimed(arg, 1, params, level);
    }

    /**
     * Puts "version" into the caller's map, so a map passed in comes back modified and a reused
     * map keeps that entry; null params are replaced with a new map.
     */
    public static void logTimed(String arg, long duration, HashMap<String, String> params, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9742")) {
            ipChange.ipc$dispatch("9742", new Object[]{arg, duration, params, level});
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("version", version);
        APFAnswers.getInstance().trackTimingWithBuilder(arg, duration, null, params, "newRetail", level);
    }

    /**
     * Success events go through logAt, so they become timing events carrying channel, page and
     * version.
     */
    public static void logGateTabSuccess(String channel, String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9687")) {
            ipChange.ipc$dispatch("9687", new Object[]{channel, page});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("page", page);
        logAt("gateTabSuccess", params, LogLevel2.Info);
    }

    /**
     * Sends two events under the same name: first a timing event without params, then a shopDetail
     * click event carrying only those of id, errCode and detail that are non-empty.
     */
    public static void logShopDetail(String event, String id, String errCode, String detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9658")) {
            ipChange.ipc$dispatch("9658", new Object[]{event, id, errCode, detail});
            return;
        }
        logAt(event, null, LogLevel2.Info);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(errCode)) {
            params.put("errCode", errCode);
        }
        if (!TextUtils.isEmpty(detail)) {
            params.put("detail", detail);
        }
        logInfoWithPage(event, params, "shopDetail");
    }

    /**
     * Same as reportPageOnIdle with no page name, which falls back to the top activity's class
     * name.
     */
    public static void reportCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9752")) {
            ipChange.ipc$dispatch("9752", new Object[0]);
            return;
        }
        reportPageOnIdle(null);
    }

    public static void reportPageOnIdle(final String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9755")) {
            ipChange.ipc$dispatch("9755", new Object[]{pageName});
            return;
        }
        // Looper.myQueue needs a Looper on the calling thread; the handler then runs on that
        // thread the next time its queue goes idle.
        MessageQueue messageQueue = Looper.myQueue();
        messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
            private static transient IpChange $ipChange;

            @Override
            public boolean queueIdle() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9617")) {
                    return (Boolean) ipChange.ipc$dispatch("9617", new Object[]{this});
                }
                try {
                    // A null or empty name logs the top activity's simple class name instead; if
                    // no top activity class is found, nothing is logged.
                    if (TextUtils.isEmpty(pageName)) {
                        Class clazz = AppUtils2.getTopActivityClass(AppUtils2.getApplication());
                        if (clazz != null) {
                            logSimpleInfo(clazz.getSimpleName());
                        }
                    } else {
                        logSimpleInfo(pageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MotuCrash.reportCrash(AppUtils2.getApplication(), e.getMessage(), e);
                }
                // Returning false removes the handler after this single run.
                return false;
            }
        });
    }

    /**
     * Same path as logSimpleInfo: an Info timing event with a duration of 1.
     */
    public static void logEvent(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9709")) {
            ipChange.ipc$dispatch("9709", new Object[]{arg});
            return;
        }
        logAt(arg, null, LogLevel2.Info);
    }

    /**
     * Sends an Error timing event under the tag without params, then an Error shopDetail click
     * event with storeId and errorMsg; null values are stored as given.
     */
    public static void logStoreError(String tag, String storeId, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9702")) {
            ipChange.ipc$dispatch("9702", new Object[]{tag, storeId, msg});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("errorMsg", msg);
        logAt(tag, null, LogLevel2.Error);
        logWithPageAt(tag, params, "shopDetail", LogLevel2.Error);
    }

    public static void logOrderDetailSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9719")) {
            ipChange.ipc$dispatch("9719", new Object[0]);
            return;
        }
        logAt("orderDetailSuccess", null, LogLevel2.Info);
    }

    /**
     * Failure events use the click path with page newRetailOrderDetail and no params, so unlike
     * the success events they carry no version.
     */
    public static void logOrderDetailFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9710")) {
            ipChange.ipc$dispatch("9710", new Object[0]);
            return;
        }
        logWithPageAt("orderDetailFailure", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void logOrderStatusSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9725")) {
            ipChange.ipc$dispatch("9725", new Object[0]);
            return;
        }
        logAt("orderStatusSuccess", null, LogLevel2.Info);
    }

    public static void logOrderStatusFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9722")) {
            ipChange.ipc$dispatch("9722", new Object[0]);
            return;
        }
        logWithPageAt("订单状态请求失败", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void logGateWholeSuccess(String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9700")) {
            ipChange.ipc$dispatch("9700", new Object[]{channel});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        logAt("gateWholeSuccess", params, LogLevel2.Info);
    }

    /**
     * e must be non-null because its message is read. A short Error event with only the channel is
     * sent first, then a detailed one that adds marshId, errorType and the message.
     */
    public static void logGateWholeFailure(String channel, String marshManId, String errorType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9693")) {
            ipChange.ipc$dispatch("9693", new Object[]{channel, marshManId, errorType, e});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        logAt("gateWholeFailure", params, LogLevel2.Error);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("channel", channel);
        params1.put("marshId", marshManId);
        params1.put("errorType", errorType);
        params1.put("msg", e.getMessage());
        logAt("频道金刚请求失败", params1, LogLevel2.Error);
    }

    /**
     * Same two-event pattern as logGateWholeFailure, with page added to the short event and
     * bizName stored under the bizId key in the detailed one; e must be non-null.
     */
    public static void logGateTabFailure(String channel, String page, String bizName, String errorType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9680")) {
            ipChange.ipc$dispatch("9680", new Object[]{channel, page, bizName, errorType, e});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("page", page);
        logAt("gateTabFailure", params, LogLevel2.Error);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("channel", channel);
        params1.put("bizId", bizName);
        params1.put("errorType", errorType);
        params1.put("msg", e.getMessage());
        logAt("频道tab请求失败", params1, LogLevel2.Error);
    }

    /**
     * Returns available memory as a percentage string plus the low-memory flag, or null if any
     * step fails, such as the service lookup.
     */
    private static Map<String, Object> getMemoryInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9647")) {
            return (Map) ipChange.ipc$dispatch("9647", new Object[0]);
        }
        try {
            ActivityManager activityManager = (ActivityManager) AppUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            Map<String, Object> map = new HashMap<>();
            DecimalFormat df = new DecimalFormat(".00");
            // Available memory divided by total, scaled to a percent with two decimals: 1.5 GB
            // free of 4 GB gives 0.375, then "37.50%". The ".00" pattern has no minimum integer
            // digit, so 0.5 formats as ".50%".
            float memPercent = mi.availMem / (float) mi.totalMem;
            String memPercentStr = df.format(memPercent * 100) + "%";
            map.put("memPercent", memPercentStr);
            map.put("lowMem", mi.lowMemory);
            return map;
        } catch (Exception e) {
            return null;
        }
    }

}
