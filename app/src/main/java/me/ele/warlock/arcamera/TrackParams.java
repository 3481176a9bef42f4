/*
 * Keeps tracking parameters (device position, biz id, active flag) in a string map. The map is
 * refreshed in bulk from an external map or one key at a time, and the stored strings are read
 * back as typed answers.
 */
package me.ele.warlock.arcamera;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackParams {
    private Map<String, String> params = new HashMap<>();

    public static String KEY_DEVICE_POSITION = "devicePosition";
    public static String KEY_BIZ_ID = "bizid";
    public static String KEY_ACTIVE = "active";

    private static String[] TRACKED_KEYS = new String[] {
            KEY_DEVICE_POSITION,
            KEY_BIZ_ID,
            KEY_ACTIVE,
    };

    /**
     * For each tracked key, a missing or null entry becomes "" and overwrites the stored value, so
     * absent keys are reset to empty. A non-String value throws ClassCastException.
     */
    public void updateFromMap(Map map) {
        if (map == null) {
            return;
        }
        for (int i = 0; i < TRACKED_KEYS.length; i++) {
            String value = toStringOrEmpty(map.get(TRACKED_KEYS[i]));
            if (value != null) {
                params.put(TRACKED_KEYS[i], value);
            }
        }
    }

    /**
     * Returns the value only when it is non-empty and differs from the stored one, and stores it
     * in that case; otherwise returns null. Example: with "back" stored, "back" gives null and
     * "front" stores and returns "front".
     */
    public String setIfChanged(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String oldValue = params.get(key);
        if (value.equals(oldValue)) {
            return null;
        }
        params.put(key, value);
        return value;
    }

    private String toStringOrEmpty(Object object) {
        if (object == null) {
            return "";
        }
        return (String) object;
    }

    /**
     * Anything other than exactly "back", including "" or a missing value, counts as the front
     * camera.
     */
    public boolean isFrontCamera() {
        return !"back".equals(params.get(KEY_DEVICE_POSITION));
    }

    /**
     * An empty or missing biz id falls back to defaultValue.
     */
    public String getBizIdOrDefault(String defaultValue) {
        return !TextUtils.isEmpty(params.get(KEY_BIZ_ID)) ? params.get(KEY_BIZ_ID) : defaultValue;
    }

    /**
     * Only the exact string "1" counts as active.
     */
    public boolean isActive() {
        return "1".equals(params.get(KEY_ACTIVE));
    }
}
