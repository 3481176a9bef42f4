/*
 * Funnels home feeds tracking into APFAnswers under "HomePageFeeds", with "HomePage" and
 * LogLevel2.Info on every record. trackRender turns render stats into tags and hands them to
 * trackResult, which adds phase and success tags plus success and consume metrics. logFormatted
 * formats its message and goes through logMessage, which logs it through AppLogger first.
 * logMessage and trackWithExtras then go through trackEvent, which tags the record with phase
 * "extras" and sends no metrics.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 埋点收口
 */
public class FeedsTracker {
    private static transient IpChange $ipChange;

    /**
     * Same value as the literal passed to APFAnswers in trackEvent and trackResult.
     */
    public static final String FEEDS_BIZ = "HomePageFeeds";
    public static void trackRender(long consume, String subBiz, String source, boolean isDataValid, int count, boolean hashMore, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46216")) {
            change.ipc$dispatch("46216", new Object[]{Long.valueOf(consume), subBiz, source, Boolean.valueOf(isDataValid), Integer.valueOf(count), Boolean.valueOf(hashMore), extras});
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("subBiz", subBiz);
        tags.put("event", source);
        // Values become strings, e.g. isDataValid false gives validData "0", and a false flag
        // gives "false".
        tags.put("validData", isDataValid ? "1" : "0");
        tags.put("itemsCount", String.valueOf(count));
        tags.put("hashMore", Boolean.toString(hashMore));
        // Render is always reported as a success; extras must be non-null because trackResult
        // copies it with new HashMap.
        trackResult(true, consume, "render", subBiz, tags, extras);
    }

    public static void logFormatted(String subBiz, String tag, String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46190")) {
            change.ipc$dispatch("46190", new Object[]{subBiz, tag, format, args});
        } else {
            // format and args must match, or String.format throws before anything is logged or
            // tracked.
            logMessage(subBiz, tag, String.format(format, args));
        }
    }

    public static void logMessage(String subBiz, String tag,  String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46196")) {
            change.ipc$dispatch("46196", new Object[]{subBiz, tag, message});
            return;
        }
        AppLogger.logInfo("HomePage", tag, message);
        Map<String, Object> extras = new HashMap<>();
        extras.put("message", message);
        // The message is both logged locally and sent as the "message" extra with an empty tag
        // map.
        trackEvent(subBiz, tag, new HashMap<String, String>(), extras);
    }

    public static void trackWithExtras(String subBiz, String tag, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46201")) {
            change.ipc$dispatch("46201", new Object[]{subBiz, tag, extras});
        } else {
            trackEvent(subBiz, tag, new HashMap<String, String>(), extras);
        }
    }

    public static void trackEvent(String bizModule, String bizName, HashMap<String, String> tags, Map<String, Object> bizArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46209")) {
            change.ipc$dispatch("46209", new Object[]{bizModule, bizName, tags, bizArgs});
        } else {
            // Writes into the caller's tags map, so it must be non-null and mutable and keeps
            // these keys afterwards; bizArgs is copied and must be non-null.
            tags.put("phase", "extras");
            tags.put("subBiz", bizModule);
            tags.put("TAG", bizName);
            // An empty metrics map is sent, so only tags and extras carry data for these events.
            APFAnswers.getInstance().trackWebImageWithBuilder("HomePageFeeds", new HashMap(), tags, new HashMap(bizArgs), "HomePage", LogLevel2.Info);
        }
    }

    private static void trackResult(boolean success, long consumeTime, String phase, String subBiz, Map<String, String> tags, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46173")) {
            change.ipc$dispatch("46173", new Object[]{Boolean.valueOf(success), Long.valueOf(consumeTime), phase, subBiz, tags, extras});
            return;
        }
        // Success is recorded twice, as a 1 or 0 metric here and as a "1" or "0" tag below.
        HashMap<String, Number> actionMetrics = new HashMap<>();
        actionMetrics.put("success", Integer.valueOf(success ? 1 : 0));
        actionMetrics.put("consume", Long.valueOf(consumeTime));
        // The caller's tags map is changed before being copied; a null or empty subBiz leaves any
        // subBiz tag already present as it was.
        tags.put("phase", phase);
        tags.put("success", String.valueOf(success ? 1 : 0));
        if (!TextUtils.isEmpty(subBiz)) {
            tags.put("subBiz", subBiz);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder("HomePageFeeds", actionMetrics, new HashMap(tags), new HashMap(extras), "HomePage", LogLevel2.Info);
    }
}
