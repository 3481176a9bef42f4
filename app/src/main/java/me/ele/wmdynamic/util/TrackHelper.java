/*
 * Static helpers for tracking events. Several methods test whether a tag map or a given value
 * matches an entry in a JSON rule map, where "*" matches anything. Others map event type codes to
 * event names and turn an "HH:mm" string into a timestamp for today.
 */
package me.ele.wmdynamic.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

/**
 * Description: 埋点
 */
public class TrackHelper {
    /**
     * 匹配tag里的值
     */
    public static boolean matchTagValue(Map<String, String> tags, String tagKey, JSONObject matchMap, String matchKey) {
        // Any null or empty argument means no match.
        if (tags == null || tags.isEmpty() || TextUtils.isEmpty(tagKey) || matchMap == null || matchMap.isEmpty() || TextUtils.isEmpty(matchKey)) {
            return false;
        }
        String matchValue = matchMap.getString(matchKey);
        if (TextUtils.isEmpty(matchValue)) {
            return false;
        }
        if ("*".equals(matchValue)) { // primary case: match anything
            return true;
        }
        // A tag that is absent yields null, which never equals the non-empty rule value, so the
        // result is false.
        String tagValue = tags.get(tagKey);
        return matchValue.equals(tagValue);
    }

    /**
     * 匹配tag里值的后缀
     */
    public static boolean matchTagSuffix(Map<String, String> tags, String tagKey, JSONObject matchMap, String matchKey) {
        if (tags == null || tags.isEmpty() || TextUtils.isEmpty(tagKey) || matchMap == null || matchMap.isEmpty() || TextUtils.isEmpty(matchKey)) {
            return false;
        }
        String matchValue = matchMap.getString(matchKey);
        if (TextUtils.isEmpty(matchValue)) {
            return false;
        }
        if ("*".equals(matchValue)) { // primary case: match anything
            return true;
        }
        // For example, a rule value ".html" matches the tag value "home.html" but not "home.htm".
        String tagValue = tags.get(tagKey);
        if (TextUtils.isEmpty(tagValue)) {
            return false;
        }
        return tagValue.endsWith(matchValue);
    }

    public static String getPageId(Map<String, String> tags) {
        // Null is returned both for empty tags and for a missing "page_id" entry.
        if (CollectionUtils2.isEmpty(tags)) {
            return null;
        }
        return tags.get(PAGE_ID_KEY);
    }

    /**
     * The value under test is passed in directly, and the rule value is read from `matchKey`; a
     * null `matchValue` only matches "*".
     */
    public static boolean matchExtraValue(String matchValue, JSONObject matchMap, String matchKey) {
        if (matchMap == null || matchMap.isEmpty() || TextUtils.isEmpty(matchKey)) {
            return false;
        }
        String dynamicId = matchMap.getString(matchKey);
        if (TextUtils.isEmpty(dynamicId)) {
            return false;
        }
        if ("*".equals(dynamicId)) { // primary case: match anything
            return true;
        }
        return dynamicId.equals(matchValue);
    }

    /**
     * 时间点解析成当天时间戳
     * @param timeToDay 时间点串，"HH:mm"格式
     * @return 当天的时间戳毫秒数, 解析出错返回-1
     */
    public static long parseTodayTime(String timeToDay) {
        // -1 stays as the result if parsing throws, for example on "9h30".
        long parsedTime = -1;
        try {
            long timeInstant = System.currentTimeMillis();
            // Both formatters use the default time zone, so "09:30" becomes today's 09:30 local
            // time in epoch milliseconds.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInstant));
            String begin = today + " " + timeToDay;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            parsedTime = formatter.parse(begin).getTime();
        } catch (Exception e) {
        }
        return parsedTime;
    }

    public static boolean isTrackedEventType(String type) {
        return EXPOSURE_TYPE_CODE.equals(type)
                || CLICK_TYPE_CODE.equals(type);
    }

    /**
     * Codes "2101" and "2201" map to "click" and "exposure"; any other value, such as
     * "pageAppear", is returned unchanged.
     */
    public static String toEventName(String eventType) {
        if (CLICK_TYPE_CODE.equals(eventType)) {
            return CLICK_EVENT;
        }
        if (EXPOSURE_TYPE_CODE.equals(eventType)) {
            return EXPOSURE_EVENT;
        }
        return eventType;
    }

    /**
     * event name
     */
    public static final String EXPOSURE_EVENT = "exposure";
    public static final String CLICK_EVENT = "click";
    public static final String PAGE_APPEAR_EVENT = "pageAppear";
    public static final String PAGE_DISAPPEAR_EVENT = "pageDisAppear";

    public static final String IDENTIFIER_KEY = "identifier";
    public static final String IDENTIFIER2_KEY = "identifier2";
    /**
     * These numeric type codes are the only ones `isTrackedEventType` accepts.
     */
    public static final String EXPOSURE_TYPE_CODE = "2201";
    public static final String CLICK_TYPE_CODE = "2101";
    public static final String SOURCE_KEY = "_source_";

    public static final String EVENT_TYPE_KEY = "eventType";
    public static final String SCENE_KEY = "scene";
    public static final String EVENT_NAME_KEY = "eventName";
    public static final String EVENT_ID_KEY = "EVENTID";
    public static final String ARG1_KEY = "ARG1";
    public static final String SPM_KEY = "spm";
    public static final String PAGE_TYPE = "PAGE";
    public static final String PAGE_ID_KEY = "page_id";
}
