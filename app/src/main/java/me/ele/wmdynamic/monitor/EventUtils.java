package me.ele.wmdynamic.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

public class EventUtils {

    // Constants
    public static final String ARG1_KEY = "ARG1";
    public static final String EVENT_ID_KEY = "EVENTID";
    public static final String EVENT_NAME = "eventName";
    public static final String SCENE = "scene";
    public static final String EVENT_TYPE = "eventType";
    public static final String SOURCE = "_source_";

    public static final String EXPOSURE_EVENT_ID = "2201";
    public static final String CLICK_EVENT_ID = "2101";
    public static final String PV_EVENT_ID = "2001";
    public static final String SPM_KEY = "spm";
    public static final String IDENTIFIER = "identifier";
    public static final String IDENTIFIER_SECONDARY = "identifier2";

    public static final String CLICK = "click";
    public static final String EXPOSURE = "exposure";

    public static final String SPM_ALT_KEY = "spm";
    public static final String PAGE_ID = "page_id";
    public static final String PAGE_TYPE = "PAGE";
    public static final String PAGE_NAME = "pageName";


    public static final String PAGE_APPEAR = "pageAppear";
    public static final String PAGE_DISAPPEAR = "pageDisAppear";

    /**
     * Safely compare a value from a map with a value from a JSON object for a given key.
     *
     * @param properties The map containing event properties.
     * @param propertyKey The key in the map.
     * @param propertyOptions A JSON object containing a specified option.
     * @param optionKey The key in the JSON object whose value needs comparison.
     * @return {@code true} if the map value and the JSON object value (or "*") are consistent;
     *         {@code false} otherwise.
     */
    public static boolean matchesMapValue(Map<String, String> properties, String propertyKey, JSONObject propertyOptions, String optionKey) {
        // An empty option never matches. A "*" option matches even when the map lacks the key.
        if (properties == null || properties.isEmpty() || TextUtils.isEmpty(propertyKey) ||
                propertyOptions == null || propertyOptions.isEmpty() || TextUtils.isEmpty(optionKey)) {
            return false;
        }
        String assumedValue = propertyOptions.getString(optionKey);
        if (TextUtils.isEmpty(assumedValue)) {
            return false;
        }
        if ("*".equals(assumedValue)) {
            return true;
        }
        String actualValue = properties.get(propertyKey);
        return assumedValue.equals(actualValue);
    }

    /**
     * Safely check whether a value from a map ends with a value from a JSON object for a given key.
     *
     * @param properties The map containing event properties.
     * @param propertyKey The key in the map.
     * @param propertyOptions A JSON object containing a specified option.
     * @param optionKey The key in the JSON object whose value needs comparison.
     * @return {@code true} if the JSON object value is "*" or the map value ends with it;
     *         {@code false} otherwise.
     */
    public static boolean endsWithMapValue(Map<String, String> properties, String propertyKey, JSONObject propertyOptions, String optionKey) {
        if (properties == null || properties.isEmpty() || TextUtils.isEmpty(propertyKey) ||
                propertyOptions == null || propertyOptions.isEmpty() || TextUtils.isEmpty(optionKey)) {
            return false;
        }
        String assumedValue = propertyOptions.getString(optionKey);
        if (TextUtils.isEmpty(assumedValue)) {
            return false;
        }
        if ("*".equals(assumedValue)) {
            return true;
        }
        // Example: option "123" matches the property value "abc123". An empty or missing property
        // never matches.
        String actualValue = properties.get(propertyKey);
        if (TextUtils.isEmpty(actualValue)) {
            return false;
        }
        return actualValue.endsWith(assumedValue);
    }

    /**
     * Null for an empty map or when page_id is absent.
     */
    public static String getPageId(Map<String, String> properties) {
        if (CollectionUtils2.isEmpty(properties)) {
            return null;
        }
        return properties.get(PAGE_ID);
    }

    /**
     * Safely compare a string against the value of a JSON object for a given key.
     *
     * @param assumedValue The value to be compared.
     * @param eventOptions A JSON object containing a specified option.
     * @param optionKey The key in the JSON object whose value needs comparison.
     * @return {@code true} if the value in the JSON object and the compared value (or "*") are consistent;
     *         {@code false} otherwise.
     */
    public static boolean matchesEventField(String assumedValue, JSONObject eventOptions, String optionKey) {
        // Here the option value is the pattern: "*" accepts any assumedValue, including null.
        // Otherwise the match is case-sensitive and exact.
        if (eventOptions == null || eventOptions.isEmpty() || TextUtils.isEmpty(optionKey)) {
            return false;
        }
        String actualValue = eventOptions.getString(optionKey);
        if (TextUtils.isEmpty(actualValue)) {
            return false;
        }
        if ("*".equals(actualValue)) {
            return true;
        }
        return actualValue.equals(assumedValue);
    }

    /**
     * Parse a time string in the format "HH:mm" and adjust it to the current day.
     *
     * @param timeStr The time string in the format "HH:mm".
     * @return The timestamp for the adjusted time on the current day in milliseconds,
     *         or -1 if the time string is invalid.
     */
    public static long parseTimeOfDay(String timeStr) {
        // Example: "09:30" gives today's local midnight plus 9.5 h, in the default time zone.
        // Returns -1 for null or unparseable input.
        try {
            long currentTimeMillis = System.currentTimeMillis();

            // Format current date + specified time as a string
            String combinedDateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                    currentTimeMillis)) + " " + timeStr;

            // Parse the combined date-time string back into a Date object
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Parsing is lenient and ignores trailing text, so "25:00" becomes 01:00 tomorrow and
            // "09:30:45" becomes 09:30, not -1.
            return dateFormat.parse(combinedDateTime).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Check whether the event type is click or exposure.
     *
     * @param eventId The event ID.
     * @return {@code true} if the event ID represents click or exposure;
     *         {@code false} otherwise.
     */
    public static boolean isClickOrExposure(String eventId) {
        return EXPOSURE_EVENT_ID.equals(eventId) ||
                CLICK_EVENT_ID.equals(eventId);
    }

    /**
     * Get the name of the event type.
     *
     * @param eventId The event ID.
     * @return The name of the event type as a string:
     *         "click", "exposure", "pv", "custom", or "other".
     */
    public static String eventTypeName(String eventId) {
        // Null and unknown ids fall through to "other".
        if (CLICK_EVENT_ID.equals(eventId)) {
            return CLICK;
        } else if (EXPOSURE_EVENT_ID.equals(eventId)) {
            return EXPOSURE;
        } else if (PV_EVENT_ID.equals(eventId)) {
            return "pv";
        } else if ("19999".equals(eventId) || "19997".equals(eventId)) {
            return "custom";
        }
        return "other";
    }

}
