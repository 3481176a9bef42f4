/*
 * Forwards analytics events to one shared APFAnswers tracker held in a static field: custom
 * metrics, counts, errors and timings. The constructor creates the tracker, and getInstance()
 * calls it when no instance exists yet. Until then every static logging method silently does
 * nothing, and isInit() reports whether the tracker exists. Each method first rejects an empty
 * key, and some also reject empty values or extras, before calling the tracker. The two
 * custom-metric methods also attach the current user id from BizUtils to the extras.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class Apf2Utils {

    public static final String LIM_SDK_ID = "Limoo";

    private static Apf2Utils apfUtils;
    private static APFAnswers apfAnswers;

    /**
     * Assigns the static tracker, so any construction outside getInstance() replaces the tracker
     * used by every static method.
     */
    public Apf2Utils() {
        apfAnswers = new APFAnswers();
    }

    public static Apf2Utils getInstance() {
        if (apfUtils == null) {
            synchronized (Apf2Utils.class) {
                if (apfUtils == null) {
                    apfUtils = new Apf2Utils();
                }
            }
        }
        return apfUtils;
    }

    /**
     * Has no effect before the tracker exists.
     */
    public void setSdk(String sdk, String sdkVersion) {
        if (apfAnswers != null) {
            apfAnswers.setAppInfo(sdk, sdkVersion);
        }
    }

    public static boolean isInit() {
        return apfAnswers != null;
    }

    /**
     * Drops the event when the field is empty or extras are null or empty, so an event without
     * extras is never sent.
     */
    public static void record(String field, HashMap<String, Object> extras) {
        if (!TextUtils.isEmpty(field) && !isEmpty(extras) && apfAnswers != null) {
            apfAnswers.trackEvent(field, extras);
        }
    }

    public static void logCustom(String keyId, Map<String, Number> values, Map<String, Object> extras) {
        if (!TextUtils.isEmpty(keyId) && !isEmpty(values) && apfAnswers != null) {
            // Writes into the caller's map before copying it, so the caller sees the added dduid
            // entry afterwards. A null extras map is passed on as null, without the id.
            if (extras != null) {
                extras.put("dduid", BizUtils.getImPaaSUserId());
            }
            // Values and extras are copied into new HashMaps. The tag-map argument is null here,
            // which is the only difference from logCustomAddTags.
            apfAnswers.trackWebImage(
                    keyId,
                    new HashMap<>(values),
                    null,
                    extras == null ? null : new HashMap<>(extras)
            );
        }
    }

    public static void logCustomAddTags(String keyId, Map<String, Number> values, HashMap<String, String> tagMap, Map<String, Object> extras) {
        if (!TextUtils.isEmpty(keyId) && !isEmpty(values) && apfAnswers != null) {
            if (extras != null) {
                extras.put("dduid", BizUtils.getImPaaSUserId());
            }
            apfAnswers.trackWebImage(
                    keyId,
                    new HashMap<>(values),
                    tagMap,
                    extras == null ? null : new HashMap<>(extras)
            );
        }
    }

    public static void logCount(String keyId, HashMap<String, String> tagMap, HashMap<String, Object> extras) {
        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        // Substitutes an empty map so the tracker never gets null extras, while tagMap may still
        // be null. Exceptions thrown by the tracker are printed and swallowed.
        if (extras == null) {
            extras = new HashMap<>();
        }

        try {
            if (apfAnswers != null) {
                apfAnswers.trackClickWithExtras(keyId, extras, tagMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a free-form error under the fixed key DTCommonError, with tag and msg as extras,
     * through logCountError.
     */
    public static void logCommonError(String tag, String msg) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("tag", tag);
        extras.put("msg", msg);

        logCountError("DTCommonError", null, extras);
    }

    public static void logCountError(String keyId, HashMap<String, String> tagMap, HashMap<String, Object> extras) {
        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        if (extras == null) {
            extras = new HashMap<>();
        }

        try {
            if (apfAnswers != null) {
                // Unlike logCount, this passes the SDK id in both id positions, the version string
                // 2.0 and the Error level.
                apfAnswers.trackClickWithIdsBuilder(
                        LIM_SDK_ID,
                        "2.0",
                        keyId,
                        extras,
                        tagMap,
                        LIM_SDK_ID,
                        LogLevel2.Error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logCount(String keyId) {
        logCount(keyId, null, null);
    }

    public static void logTiming(String timingKey, long value, HashMap<String, Object> extras) {
        if (TextUtils.isEmpty(timingKey)) {
            return;
        }

        // The three-argument form sends extras through the tags variant, and the four-argument
        // form below sends both extras and tagMap. Neither replaces null maps or catches tracker
        // exceptions.
        if (apfAnswers != null) {
            apfAnswers.trackTimingWithTags(timingKey, value, extras);
        }
    }

    public static void logTiming(String timingKey, long value, HashMap<String, String> tagMap, HashMap<String, Object> extras) {
        if (TextUtils.isEmpty(timingKey)) {
            return;
        }

        if (apfAnswers != null) {
            apfAnswers.trackTimingWithExtras(timingKey, value, extras, tagMap);
        }
    }

    public static void logTiming(String timingKey, long value) {
        logTiming(timingKey, value, null);
    }

    /**
     * 判断 Collection 是否为空
     *
     * @param collection
     * @return true if this collection is empty.
     */
    private static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断 Map 是否为空
     *
     * @param map
     * @return true if this map is empty.
     */
    private static boolean isEmpty(Map<?, ?> map) {
        // A HashMap argument resolves to this overload, since HashMap is a Map but not a
        // Collection.
        return map == null || map.isEmpty();
    }
}
