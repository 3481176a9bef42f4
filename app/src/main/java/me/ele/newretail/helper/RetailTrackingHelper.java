/*
 * Builds and sends analytics events through APFAnswers: page views, Info/Warning/Error events with
 * string maps, and timed events. Most wrappers funnel into trackEventWithLevelOnly, which calls
 * trackTimedEvent with a value of 1, adds the app version and logs under page "newRetail". Others
 * call logEvent directly with a page and level chosen by the caller. Several failure and shop
 * methods send two events: a short summary through the timed path, then a detailed one with more
 * keys. trackPageOnIdle waits until the calling thread's message queue goes idle before tracking.
 */
package me.ele.newretail.helper;

import android.app.ActivityManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.statistics.MotuCrash;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class RetailTrackingHelper {
    /**
     * When set and supporting a method's id, each method hands its arguments here and skips its
     * own body.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Version name is read once at class load, and every event sent through trackTimedEvent
     * carries it under "version".
     */
    private static final String version;
    /**
     * Page passed by trackEvent; as a static String it starts as null.
     */
    private static String defaultPage;

    static {
        ReportUtil.addClassCallTime(-1511505703);
        version = AppUtils2.getVersionName(AppUtils2.getApplication());
    }

    public static void trackPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19572")) {
            ipChange.ipc$dispatch("19572", new Object[]{pageName});
            return;
        }
        APFAnswers.getInstance().logPage(pageName);
    }

    /**
     * Logs at Info under defaultPage rather than "newRetail". It bypasses trackTimedEvent, so no
     * version key is added.
     */
    public static void trackEvent(String eventName, HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19577")) {
            ipChange.ipc$dispatch("19577", new Object[]{eventName, map});
            return;
        }
        APFAnswers.getInstance().logEvent(eventName, null, map, defaultPage, LogLevel2.Info);
    }

    /**
     * Same as trackEvent, except that the caller chooses the page.
     */
    public static void trackEventForPage(String eventName, HashMap<String, String> map, String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19585")) {
            ipChange.ipc$dispatch("19585", new Object[]{eventName, map, page});
            return;
        }
        APFAnswers.getInstance().logEvent(eventName, null, map, page, LogLevel2.Info);
    }

    public static void trackEventWithLevel(String eventName, HashMap<String, String> map, String page, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19597")) {
            ipChange.ipc$dispatch("19597", new Object[]{eventName, map, page, level});
            return;
        }
        APFAnswers.getInstance().logEvent(eventName, null, map, page, level);
    }

    /**
     * Sends only the event name plus the version key. For example, trackInfo("Home") logs event
     * "Home" with value 1 and the map {version: app version}.
     */
    public static void trackInfo(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19746")) {
            ipChange.ipc$dispatch("19746", new Object[]{eventName});
            return;
        }
        trackEventWithLevelOnly(eventName, null, LogLevel2.Info);
    }

    /**
     * Uses 1 as the value, so events sent this way carry no measured duration, and all of them log
     * under page "newRetail".
     */
    public static void trackEventWithLevelOnly(String eventName, HashMap<String, String> map, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19760")) {
            ipChange.ipc$dispatch("19760", new Object[]{eventName, map, level});
            return;
        }
        trackTimedEvent(eventName, 1, map, level);
    }

    public static void trackTimedEvent(String eventName, long duration, HashMap<String, String> map, LogLevel2 level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19770")) {
            ipChange.ipc$dispatch("19770", new Object[]{eventName, Long.valueOf(duration), map, level});
            return;
        }
        // A non-null map is used as is, so the caller's own map gains a "version" entry. Passing
        // null builds a fresh map instead.
        HashMap<String, String> extras = map == null ? new HashMap<>() : map;
        extras.put("version", version);
        APFAnswers.getInstance().logEventWithValue(eventName, duration, null, extras, "newRetail", level);
    }

    /**
     * Logs the event twice. The first goes out bare through the timed path under "newRetail". The
     * second goes under page "shopDetail" with id, errCode and detail, each added only when its
     * argument is non-empty. With all three empty, the second event carries an empty map.
     */
    public static void trackShopDetail(String event, String shopId, String errCode, String detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19563")) {
            ipChange.ipc$dispatch("19563", new Object[]{event, shopId, errCode, detail});
            return;
        }
        trackEventWithLevelOnly(event, null, LogLevel2.Info);
        HashMap<String, String> arg = new HashMap<>();
        if (!TextUtils.isEmpty(shopId)) {
            arg.put("id", shopId);
        }
        if (!TextUtils.isEmpty(errCode)) {
            arg.put("errCode", errCode);
        }
        if (!TextUtils.isEmpty(detail)) {
            arg.put("detail", detail);
        }
        trackEventForPage(event, arg, "shopDetail");
    }

    /**
     * Tracks the top activity's simple class name once the queue goes idle.
     */
    public static void trackPageOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19797")) {
            ipChange.ipc$dispatch("19797", new Object[0]);
            return;
        }
        trackPageOnIdle(null);
    }

    /**
     * Looper.myQueue() needs the calling thread to have a Looper. The handler runs only after
     * pending messages on that queue are processed.
     */
    public static void trackPageOnIdle(final String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19800")) {
            ipChange.ipc$dispatch("19800", new Object[]{page});
        } else {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-858033370);
                    ReportUtil.addClassCallTime(1508499111);
                }

                @Override
                public boolean queueIdle() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19841")) {
                        return ((Boolean) ipChange.ipc$dispatch("19841", new Object[]{this})).booleanValue();
                    }
                    // Any exception while finding the activity or logging is printed and reported
                    // through MotuCrash instead of escaping the idle callback.
                    try {
                        // Without an explicit page, fall back to the top activity's class name
                        if (TextUtils.isEmpty(page)) {
                            Class cls = AppUtils2.getTopActivityClass(AppUtils2.getApplication());
                            // If there is no top activity class, nothing is sent.
                            if (cls != null) {
                                RetailTrackingHelper.trackInfo(cls.getSimpleName());
                            }
                        } else {
                            RetailTrackingHelper.trackInfo(page);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MotuCrash.reportCrash(AppUtils2.getApplication(), e.getMessage(), e);
                    }
                    // Returning false removes the handler after this run, so each call tracks at
                    // most once.
                    return false;
                }
            });
        }
    }

    public static void trackSimpleEvent(String eventCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19659")) {
            ipChange.ipc$dispatch("19659", new Object[]{eventCode});
            return;
        }
        trackEventWithLevelOnly(eventCode, null, LogLevel2.Info);
    }

    /**
     * storeId and errMsg are put even when null or empty. The bare event goes out at Error through
     * the timed path first, then the detailed one under "shopDetail".
     */
    public static void trackShopError(String eventCode, String storeId, String errMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19656")) {
            ipChange.ipc$dispatch("19656", new Object[]{eventCode, storeId, errMsg});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("storeId", storeId);
        arg.put("errorMsg", errMsg);
        trackEventWithLevelOnly(eventCode, null, LogLevel2.Error);
        trackEventWithLevel(eventCode, arg, "shopDetail", LogLevel2.Error);
    }

    public static void trackOrderDetailSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19670")) {
            ipChange.ipc$dispatch("19670", new Object[0]);
            return;
        }
        trackEventWithLevelOnly("orderDetailSuccess", null, LogLevel2.Info);
    }

    public static void trackOrderDetailFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19665")) {
            ipChange.ipc$dispatch("19665", new Object[0]);
            return;
        }
        // Unlike the success case, this bypasses the timed path, so it logs under
        // "newRetailOrderDetail" with no version key and a null map.
        trackEventWithLevel("orderDetailFailure", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void trackOrderStatusSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19680")) {
            ipChange.ipc$dispatch("19680", new Object[0]);
            return;
        }
        trackEventWithLevelOnly("orderStatusSuccess", null, LogLevel2.Info);
    }

    public static void trackOrderStatusFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19674")) {
            ipChange.ipc$dispatch("19674", new Object[0]);
            return;
        }
        // Logged the same way as trackOrderDetailFailure: page "newRetailOrderDetail", Error
        // level, no map.
        trackEventWithLevel("订单状态请求失败", null, "newRetailOrderDetail", LogLevel2.Error);
    }

    public static void trackGateWholeSuccess(String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19632")) {
            ipChange.ipc$dispatch("19632", new Object[]{channel});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        trackEventWithLevelOnly("gateWholeSuccess", arg, LogLevel2.Info);
    }

    /**
     * e must be non-null, since its message is read. Sends a summary gateWholeFailure with only
     * the channel, then a second event with channel, marshId, errorType and the exception message.
     */
    public static void trackGateWholeFailure(String channel, String marshId, String bizType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19624")) {
            ipChange.ipc$dispatch("19624", new Object[]{channel, marshId, bizType, e});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        trackEventWithLevelOnly("gateWholeFailure", arg, LogLevel2.Error);
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("channel", channel);
        arg1.put("marshId", marshId);
        arg1.put("errorType", bizType);
        arg1.put("msg", e.getMessage());
        trackEventWithLevelOnly("频道金刚请求失败", arg1, LogLevel2.Error);
    }

    public static void trackGateTabSuccess(String channel, String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19619")) {
            ipChange.ipc$dispatch("19619", new Object[]{channel, page});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("page", page);
        trackEventWithLevelOnly("gateTabSuccess", arg, LogLevel2.Info);
    }

    public static void trackGateTabFailure(String channel, String page, String bizId, String bizType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19608")) {
            ipChange.ipc$dispatch("19608", new Object[]{channel, page, bizId, bizType, e});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("page", page);
        trackEventWithLevelOnly("gateTabFailure", arg, LogLevel2.Error);
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("channel", channel);
        arg1.put("bizId", bizId);
        arg1.put("errorType", bizType);
        arg1.put("msg", e.getMessage());
        trackEventWithLevelOnly("频道tab请求失败", arg1, LogLevel2.Error);
    }

    /**
     * Reuses the gateWholeSuccess event name; only the extra preLoad="pre" entry sets preload
     * results apart from trackGateWholeSuccess.
     */
    public static void trackGatePreloadSuccess(String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19723")) {
            ipChange.ipc$dispatch("19723", new Object[]{channel});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("preLoad", "pre");
        trackEventWithLevelOnly("gateWholeSuccess", arg, LogLevel2.Info);
    }

    /**
     * Mirrors trackGateWholeFailure, but the summary event also carries preLoad="pre" and the
     * detailed event uses its own name. e must be non-null.
     */
    public static void trackGatePreloadFailure(String channel, String marshId, String bizType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19711")) {
            ipChange.ipc$dispatch("19711", new Object[]{channel, marshId, bizType, e});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("preLoad", "pre");
        trackEventWithLevelOnly("gateWholeFailure", arg, LogLevel2.Error);
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("channel", channel);
        arg1.put("marshId", marshId);
        arg1.put("errorType", bizType);
        arg1.put("msg", e.getMessage());
        trackEventWithLevelOnly("频道金刚请求失败（预加载）", arg1, LogLevel2.Error);
    }

    /**
     * Sends exactly the same event name and keys as trackGateTabSuccess.
     */
    public static void trackGateTabInfo(String channel, String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19706")) {
            ipChange.ipc$dispatch("19706", new Object[]{channel, page});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("page", page);
        trackEventWithLevelOnly("gateTabSuccess", arg, LogLevel2.Info);
    }

    /**
     * Unlike trackGateTabFailure, the detailed event here also includes page. e must be non-null.
     */
    public static void trackGateTabPreloadFailure(String channel, String page, String bizId, String bizType, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19685")) {
            ipChange.ipc$dispatch("19685", new Object[]{channel, page, bizId, bizType, e});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("page", page);
        trackEventWithLevelOnly("gateTabFailure", arg, LogLevel2.Error);
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("channel", channel);
        arg1.put("page", page);
        arg1.put("bizId", bizId);
        arg1.put("errorType", bizType);
        arg1.put("msg", e.getMessage());
        trackEventWithLevelOnly("频道tab请求失败（预加载）", arg1, LogLevel2.Error);
    }

    /**
     * Both events go out at Warning. The summary uses the key "channel", while the detailed event
     * uses "pageChannel". pageIndex is turned into text by concatenation, so 3 becomes "3".
     */
    public static void trackEmptyTab(String channel, String pageTab, int pageIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19603")) {
            ipChange.ipc$dispatch("19603", new Object[]{channel, pageTab, Integer.valueOf(pageIndex)});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        arg.put("channel", channel);
        arg.put("pageTab", pageTab);
        trackEventWithLevelOnly("gateTabEmpty", arg, LogLevel2.Warning);
        HashMap<String, String> arg1 = new HashMap<>();
        arg1.put("pageChannel", channel);
        arg1.put("pageTab", pageTab);
        arg1.put("pageIndex", pageIndex + "");
        trackEventWithLevelOnly("频道tab请求空数据", arg1, LogLevel2.Warning);
    }

    /**
     * A null or empty referer is reported as "other", so the event always carries a referer key.
     */
    public static void trackShopDetailReferer(String referer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19736")) {
            ipChange.ipc$dispatch("19736", new Object[]{referer});
            return;
        }
        HashMap<String, String> arg = new HashMap<>();
        if (TextUtils.isEmpty(referer)) {
            arg.put("referer", "other");
        } else {
            arg.put("referer", referer);
        }
        trackEventForPage("nr_shop_detail", arg, "newretail");
    }

    /**
     * Returns available memory as a percentage string plus the lowMemory flag, or null if any step
     * throws.
     */
    private static Map<String, Object> collectMemoryInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19529")) {
            return (Map) ipChange.ipc$dispatch("19529", new Object[0]);
        }
        try {
            ActivityManager activityManager = (ActivityManager) AppUtils2.getApplication().getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            Map<String, Object> arg = new HashMap<>();
            // Divides availMem by totalMem, multiplies by 100 and formats with two decimals: 3e9
            // of 8e9 gives 37.5, shown as "37.50%". The pattern has no integer digit, so 0.5 would
            // show as ".50%".
            arg.put("memPercent", new DecimalFormat(".00").format(((float) memoryInfo.availMem) / ((float) memoryInfo.totalMem) * 100.0f) + "%");
            arg.put("lowMem", memoryInfo.lowMemory ? Boolean.TRUE : Boolean.FALSE);
            return arg;
        } catch (Exception e) {
            return null;
        }
    }
}
