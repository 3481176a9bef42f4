/*
 * String-keyed map of loosely typed values with typed getters that never throw. Each getter
 * returns its default when the key is missing or the value has the wrong type. The int and long
 * getters read through the double getter.
 */
package me.ele.component.web.api.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSObject2 extends HashMap<String, Object> {

    public JSObject2() {
    }

    private JSObject2(Map<? extends String, ?> map) {
        super(map);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object o = get(key);
        if (o == null) {
            return defValue;
        }

        try {
            // A non-String value, such as a number, fails the cast and gives defValue, not text.
            return (String) o;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public double getDouble(String key) {
        return getDouble(key, 0D);
    }

    public double getDouble(String key, double defVal) {
        Object o = get(key);
        if (o == null) {
            return defVal;
        }
        try {
            // Only a String, which is parsed, or a boxed Double converts; an Integer or text that
            // cannot be parsed ends in the catch and returns defVal.
            return o instanceof String ? Double.parseDouble((String) o) : (double) o;
        } catch (Exception e) {
            return defVal;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultVal) {
        // Truncates toward zero: "3.9" gives 3 and -2.5 gives -2.
        return Double.valueOf(getDouble(key, defaultVal)).intValue();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultVal) {
        return Double.valueOf(getDouble(key, defaultVal)).longValue();
    }

    public List<String> getStringList(String key) {
        return getStringList(key, null);
    }

    public List<String> getStringList(String key, List<String> defaultVal) {
        Object o = get(key);
        if (o == null) {
            return defaultVal;
        }

        try {
            // The cast checks only that the value is a List, not that its elements are Strings.
            return (List<String>) o;
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public JSObject2 getJSObject(String key) {
        Object o = get(key);
        if (o == null) {
            return null;
        }

        try {
            // Copies the nested map, so edits to the result do not reach the stored map; a non-Map
            // value gives null.
            return new JSObject2((Map<String, Object>) o);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isNull(String key) {
        return get(key) == null;
    }

}
