/*
 * Helpers that decide whether tracking-event data matches a JSON config item. The config value is
 * read under a caller-given key, and "*" matches anything. Otherwise the value must equal, or for
 * the suffix variant end, the page argument or plain value. The class also sorts event ids into
 * type names and turns a clock time into today's timestamp. The constants name the map keys and
 * event ids these checks use.
 */
package me.ele.wmdynamic.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

/**
 * 匹配
 */
public class EventMatcher {

    public static final String PAGE_ID_KEY = "page_id";
    public static final String PAGE_TYPE_KEY = "PAGE";
    public static final String SPM_KEY = "spm";
    public static final String SPM_ALT_KEY = "spm";
    public static final String ARG1_KEY = "ARG1";
    public static final String EVENT_ID_KEY = "EVENTID";
    public static final String EVENT_NAME_KEY = "eventName";
    public static final String SCENE_KEY = "scene";
    public static final String EVENT_TYPE_KEY = "eventType";
    public static final String SOURCE_KEY = "_source_";
    //曝光
    public static final String EXPOSURE_EVENT_ID = "2201";
    //点击
    public static final String CLICK_EVENT_ID = "2101";
    //PV
    public static final String PV_EVENT_ID = "2001";
    public static final String IDENTIFIER_KEY = "identifier";
    public static final String IDENTIFIER2_KEY = "identifier2";
    public static final String CLICK_TYPE = "click";
    public static final String EXPOSURE_TYPE = "exposure";
    //pageAppear事件
    public static final String PAGE_NAME_KEY= "pageName";
    public static final String PAGE_APPEAR_EVENT = "pageAppear";
    public static final String PAGE_DISAPPEAR_EVENT = "pageDisAppear";


    /**
     * 页面参数进行匹配, pageArgs 中 path 对应的值和配置的 value 进行匹配, "*" 匹配任意值
     */
    public static boolean matchesPageParam(Map<String, String> pageArgs, String path, JSONObject configItem, String configNameKey) {
        // Any missing input gives false, even when the config value would be "*".
        if (pageArgs == null || pageArgs.isEmpty() || TextUtils.isEmpty(path) ||
                configItem == null || configItem.isEmpty() || TextUtils.isEmpty(configNameKey)) {
            return false;
        }
        String configName = configItem.getString(configNameKey);
        if (TextUtils.isEmpty(configName)) {
            return false;
        }
        // The wildcard returns true without reading pageArgs, so path need not be a key there.
        if ("*".equals(configName)) {
            return true;
        } else {
            // Exact, case-sensitive match; a path absent from pageArgs yields null and so false.
            String argName = pageArgs.get(path);
            return configName.equals(argName);
        }
    }

    public static boolean matchesPageParamSuffix(Map<String, String> pageArgs, String path, JSONObject configItem, String configNameKey) {
        if (pageArgs == null || pageArgs.isEmpty() || TextUtils.isEmpty(path) ||
                configItem == null || configItem.isEmpty() || TextUtils.isEmpty(configNameKey)) {
            return false;
        }
        String configName = configItem.getString(configNameKey);
        if (TextUtils.isEmpty(configName)) {
            return false;
        }
        if ("*".equals(configName)) {
            return true;
        } else {
            String argName = pageArgs.get(path);
            if (TextUtils.isEmpty(argName)) {
                return false;
            }
            // Example: config "home" and page argument "a.b.home" match, but "home.a" does not.
            return argName.endsWith(configName);
        }
    }

    /**
     * Returns null both for a null or empty map and for a map without page_id.
     */
    public static String getPageId(Map<String, String> pageArgs) {
        if (CollectionUtils2.isMapEmpty(pageArgs)) {
            return null;
        } else {
            return pageArgs.get(PAGE_ID_KEY);
        }
    }

    /**
     * value is not checked: a null value matches only "*", because equals(null) is false.
     */
    public static boolean matchesValue(String value, JSONObject configItem, String configNameKey) {
        if (configItem == null || configItem.isEmpty() || TextUtils.isEmpty(configNameKey)) {
            return false;
        }
        String configName = configItem.getString(configNameKey);
        if (TextUtils.isEmpty(configName)) {
            return false;
        }
        if ("*".equals(configName)) {
            return true;
        } else {
            return configName.equals(value);
        }
    }

    /**
     * Takes "HH:mm" such as "17:00" and returns epoch millis for that time on the current date.
     * The parse uses the default time zone of SimpleDateFormat.
     */
    public static long parseTodayTime(String todayTime) {// 17:00
        try {
            long timeMill = System.currentTimeMillis();
            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
            String s = simpleDateFormat.format(new Date(timeMill));
            // Joins today's date with the given time, e.g. "<today> 17:00", to match the
            // "yyyy-MM-dd HH:mm" pattern below.
            s = s + " " + todayTime;
            java.text.SimpleDateFormat simpleDateFormatT = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date sd = (simpleDateFormatT.parse(s));
            return sd.getTime();
        } catch (Exception e) {
            // unparsable time falls through to -1
        }
        // -1 means the time could not be parsed; callers must check for it.
        return -1;
    }

    /**
     * Only 2201 and 2101 count; PV 2001 does not.
     */
    public static boolean isClickOrExposure(String eventId) {
        return EXPOSURE_EVENT_ID.equals(eventId) || CLICK_EVENT_ID.equals(eventId);
    }

    /**
     * Sorts ids into click, exposure, pv, custom (19999 or 19997) and other; null gives other.
     */
    public static String getEventTypeName(String eventId) {
        if (CLICK_EVENT_ID.equals(eventId)) {
            return CLICK_TYPE;
        } else if (EXPOSURE_EVENT_ID.equals(eventId)) {
            return EXPOSURE_TYPE;
        } else if (PV_EVENT_ID.equals(eventId)) {
            return "pv";
        } else if ("19999".equals(eventId) ||
                "19997".equals(eventId)) {
            return "custom";
        } else {
            return "other";
        }
    }
}
