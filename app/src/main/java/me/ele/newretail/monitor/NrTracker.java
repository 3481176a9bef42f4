/*
 * Forwards new-retail analytics to the APFAnswers singleton: plain events go through trackEvent
 * and timed events through trackTimingWithType. Each static method first checks the shared
 * $ipChange field. If the runtime supports that method's key, it hands over the packed arguments
 * and returns; otherwise it calls APFAnswers directly. No state is kept between calls.
 */
package me.ele.newretail.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Thin wrappers over APFAnswers; overloads fill in defaults, so biz is BIZ_NAME and level is
 * LogLevel2.Info unless passed.
 */
public class NrTracker {
    /**
     * Shared by every method in this class; which keys the runtime reports as supported decides
     * which methods are routed here instead of running their own body.
     */
    private static transient IpChange $ipChange;
    public static final String BIZ_NAME = "newRetail";

    static {
        // Runs once, at class initialisation, before any tracking call in this class can execute.
        ReportUtil.addClassCallTime(-812905088);
    }

    public static void trackEvent(String event, HashMap<String, String> attributes) {
        IpChange change = $ipChange;
        // Each method checks its own string key, so one overload can be routed to $ipChange while
        // the others keep running their bodies.
        if (AndroidInstantRuntime.support(change, "16613")) {
            change.ipc$dispatch("16613", new Object[]{event, attributes});
            return;
        }
        // APFAnswers takes metrics before attributes, the reverse of this method's parameter
        // order. This overload passes null for metrics, so only the string attributes are sent.
        APFAnswers.getInstance().trackEvent(event, null, attributes, BIZ_NAME, LogLevel2.Info);
    }

    public static void trackEvent(String event, HashMap<String, String> attributes, HashMap<String, Object> metrics) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16618")) {
            change.ipc$dispatch("16618", new Object[]{event, attributes, metrics});
            return;
        }
        // Attributes go in the third slot and metrics in the second; swapping them would mix the
        // string map with the object map.
        APFAnswers.getInstance().trackEvent(event, metrics, attributes, BIZ_NAME, LogLevel2.Info);
    }

    public static void trackEvent(String event, HashMap<String, String> attributes, HashMap<String, Object> metrics, LogLevel2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16624")) {
            change.ipc$dispatch("16624", new Object[]{event, attributes, metrics, level});
            return;
        }
        APFAnswers.getInstance().trackEvent(event, metrics, attributes, BIZ_NAME, level);

    }

    public static void trackEvent(String event, HashMap<String, String> attributes, HashMap<String, Object> metrics, String biz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16629")) {
            change.ipc$dispatch("16629", new Object[]{event, attributes, metrics, biz});
            return;
        }
        // Overrides the biz name; the level stays LogLevel2.Info.
        APFAnswers.getInstance().trackEvent(event, metrics, attributes, biz, LogLevel2.Info);
    }

    public static void trackTimedEvent(String event, long duration, HashMap<String, String> attributes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16631")) {
            // The long duration is autoboxed to a Long to fit the Object array.
            change.ipc$dispatch("16631", new Object[]{event, duration, attributes});
            return;
        }
        // The duration is passed through unchanged, with no unit conversion here. Metrics are
        // null, so only attributes accompany the timing.
        APFAnswers.getInstance().trackTimingWithType(event, duration, null, attributes, BIZ_NAME, LogLevel2.Info);
    }

    public static void trackTimedEvent(String event, long duration, HashMap<String, String> attributes, HashMap<String, Object> metrics) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16639")) {
            change.ipc$dispatch("16639", new Object[]{event, duration, attributes, metrics});
            return;
        }
        APFAnswers.getInstance().trackTimingWithType(event, duration, metrics, attributes, BIZ_NAME, LogLevel2.Info);
    }

    public static void trackTimedEvent(String event, long duration, HashMap<String, String> attributes, HashMap<String, Object> metrics, String biz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16646")) {
            change.ipc$dispatch("16646", new Object[]{event, duration, attributes, metrics, biz});
            return;
        }
        // No timed overload takes a level, so every timed event sent from this class is logged at
        // LogLevel2.Info.
        APFAnswers.getInstance().trackTimingWithType(event, duration, metrics, attributes, biz, LogLevel2.Info);
    }
}
