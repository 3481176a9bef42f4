/*
 * Wraps one shared APFAnswers tracker behind static helpers that check an event before reporting
 * it: events, custom metrics, counts and timings. Events with an empty id are dropped, and some
 * helpers also drop events with empty data. The tracker lives in a static field that only the
 * constructor sets, so reporting depends on an instance having been built first. setSdk passes app
 * info to that same tracker, and every later report goes through it.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;

/**
 * Static helpers share one APFAnswers held in a static field. They silently do nothing until an ApfUtils
 * has been constructed, e.g. via getInstance().
 */
public class ApfUtils {

    public static final String EIM_SDK_ID = "EIMPaaS";

    /**
     * Holds the instance that getInstance hands out; the second null check inside the class lock
     * keeps two threads that both saw null from each constructing one.
     */
    private static ApfUtils apfUtils;

    private static APFAnswers apfAnswers;

    public ApfUtils() {
        // Each construction replaces the shared APFAnswers, so a second `new ApfUtils()` discards earlier
        // setSdk state.
        apfAnswers = new APFAnswers();
    }

    public static ApfUtils getInstance() {
        if (apfUtils == null) {
            synchronized (ApfUtils.class) {
                if (apfUtils == null) {
                    apfUtils = new ApfUtils();
                }
            }
        }
        return apfUtils;
    }

    public void setSdk(String sdkType, String versionName) {
        if (null != apfAnswers) {
            // Forwards the type and version as app info on the shared tracker, which the later
            // static reports use.
            apfAnswers.setAppInfo(sdkType, versionName);
        }
    }

    public static void record(String t, HashMap<String, Object> attributes) {
        // An event with an empty name, or with null or empty attributes, is dropped without
        // reporting.
        if (TextUtils.isEmpty(t))  {
            return;
        }
        if (isEmpty(attributes)) {
            return;
        }

        if (null != apfAnswers) {
            apfAnswers.trackEvent(t, attributes);
        }
    }

    public static void logCustom(String eventId, Map<String, Number> values,
                                 Map<String, String> attrs, Map<String, Object> custom) {
        // Nothing is sent unless the id is non-empty and values holds at least one entry; attrs
        // and custom may be null.
        if (!TextUtils.isEmpty(eventId) && !isEmpty(values)) {
            if (null != apfAnswers) {
                // Each map is copied into a new HashMap before it is handed over, and a null attrs
                // or custom stays null rather than becoming an empty map.
                apfAnswers.trackWebImage(eventId, new HashMap(values), attrs == null ? null : new HashMap(attrs),
                              custom == null ? null : new HashMap(custom));
            }
        }
    }

    /**
     *
     * @param attributes 一级维度
     * @param customInfo 另外放入的一些非数值型字段
     */
    public static void logCount(String eventId, HashMap<String, String> attributes, HashMap<String, Object> customInfo) {
        if (TextUtils.isEmpty(eventId)) return;
        // A null customInfo is replaced with an empty map so the tracker always gets an extras
        // map, while attributes may still pass through as null.
        if (customInfo == null) customInfo = new HashMap<>();
        // Any exception from the tracking call is printed and swallowed, so a logging failure
        // never reaches the caller.
        try {
            if (null != apfAnswers) {
                apfAnswers.trackClickWithExtras(eventId, customInfo, attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logCount(String eventId) {
        logCount(eventId, null, null);
    }

    /**
     *
     * @param values 上传日志时的二级维度
     */
    public static void logTiming(String eventId, long timeMills, HashMap<String, Object> values) {
        if (TextUtils.isEmpty(eventId)) return;
        if (null != apfAnswers) {
            // values may be null here, as the two-argument overload passes it.
            apfAnswers.trackTimingWithTags(eventId, timeMills, values);
        }
    }

    /**
     *
     * @param attributes 日志记录时的一级标签
     * @param values 上传日志时的二级维度
     */
    public static void logTiming(String eventId, long timeMills, HashMap<String, String> attributes, HashMap<String, Object> values) {
        if (TextUtils.isEmpty(eventId)) return;

        if (null != apfAnswers) {
            // The tracker takes values before attributes, the reverse of this method's parameter
            // order.
            apfAnswers.trackTimingWithExtras(eventId, timeMills, values, attributes);
        }
    }

    public static void logTiming(String eventId, long timeMills) {
        logTiming(eventId, timeMills, null);
    }

    /**
     * Null counts as empty, so callers can filter without checking for null first.
     */
    private static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

}
