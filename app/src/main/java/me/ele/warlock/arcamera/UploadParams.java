/*
 * Keeps a small string map of camera upload settings and answers queries about it. fillParams
 * copies only the three known keys from a raw map, and the query methods read them back with
 * defaults for absent or empty values.
 */
package me.ele.warlock.arcamera;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadParams {

    public static String KEY_DEVICE_POSITION = "devicePosition";
    public static String KEY_BIZ_ID = "bizid";
    public static String KEY_ACTIVE = "active";

    private static String[] KEYS = {
            KEY_DEVICE_POSITION,
            KEY_BIZ_ID,
            KEY_ACTIVE,
    };

    private Map<String, String> params = new HashMap<>();

    public void fillParams(Map params) {
        if (params == null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            // toStringValue turns a missing key into "", which passes the null check, so every key
            // is stored; a non-String value throws ClassCastException.
            String value = toStringValue(params.get(KEYS[i]));
            if (value != null) {
                this.params.put(KEYS[i], value);
            }
        }
    }

    /**
     * Returns the stored value only when it changed; null means the input was empty or the value
     * was unchanged.
     */
    public String putParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.equals(params.get(key))) {
            return null;
        }
        params.put(key, value);
        return value;
    }

    private String toStringValue(Object value) {
        if (value == null) {
            return "";
        }
        return (String) value;
    }

    public boolean isFrontCamera() {
        // Any value but "back", including an empty or absent one, counts as the front camera.
        return !"back".equals(params.get(KEY_DEVICE_POSITION));
    }

    public String getBizId(String arg) {
        return !TextUtils.isEmpty(params.get(KEY_BIZ_ID)) ? params.get(KEY_BIZ_ID) : arg;
    }

    public boolean isActive() {
        return "1".equals(params.get(KEY_ACTIVE));
    }

}
