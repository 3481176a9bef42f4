/*
 * Wraps a JSONObject so callers read typed values with a fallback: each getter returns the default
 * when no object is held or when the key is missing or can't be converted. getConfig descends into
 * nested objects, so lookups can chain without null checks.
 */
package me.ele.configmanager;

import org.json.JSONObject;

/**
 * Help you get online config key-value
 */
public class OnlineConfig {

    /**
     * Wraps null, so every getter on it returns the caller's default.
     */
    public static final OnlineConfig EMPTY = new OnlineConfig(null);
    public JSONObject jsonObject;

    public OnlineConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getString(String key, String defaultValue) {
        if (jsonObject != null) {
            // org.json turns non-string values such as numbers into their text form here.
            return jsonObject.optString(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        if (jsonObject != null) {
            return jsonObject.optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A missing or non-object child gives a new wrapper around null that acts like EMPTY, so
     * getConfig("a").getConfig("b").getInt("c", 0) returns 0 if any level is absent.
     */
    public OnlineConfig getConfig(String configName) {
        if (jsonObject != null) {
            return new OnlineConfig(jsonObject.optJSONObject(configName));
        }
        return EMPTY;
    }

    @Override
    public String toString() {
        return "OnlineConfig{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
