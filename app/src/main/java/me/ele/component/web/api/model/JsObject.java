/*
 * A HashMap with typed getters that read a value, then cast or convert it. When the key is absent,
 * null or of the wrong type, each getter returns the caller's default instead of throwing; the
 * one-argument forms default to null or zero.
 */
package me.ele.component.web.api.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsObject extends HashMap<String, Object> {

    public JsObject() {
    }

    /**
     * Used only by getJSObject, this makes a shallow copy, so nested values stay shared with the
     * source map.
     */
    private JsObject(Map<? extends String, ?> map) {
        super(map);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (String) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0d);
    }

    public double getDouble(String key, double defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // String values are parsed, so "2.5" gives 2.5 and "abc" gives the default. Any other
            // non-Double value, such as an Integer, also gives the default because the cast fails.
            if (value instanceof String) {
                return Double.parseDouble((String) value);
            }
            return (Double) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. The int default is widened to
        // double and comes back unchanged.
        return Double.valueOf(getDouble(key, defaultValue)).intValue();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return Double.valueOf(getDouble(key, defaultValue)).longValue();
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key) {
        return getStringList(key, null);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key, List<String> defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The cast is unchecked, so only the List type is verified, not that its elements are
            // strings.
            return (List<String>) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public JsObject getJSObject(String key) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        try {
            // Returns a copy, so writes to the result don't change this object; a non-Map value
            // fails the cast and gives null.
            return new JsObject((Map) value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True both for an absent key and for a key mapped to null.
     */
    public boolean isNull(String key) {
        return get(key) == null;
    }
}
