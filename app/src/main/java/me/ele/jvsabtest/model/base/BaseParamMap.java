/*
 * A string-keyed map with typed getters that return the caller's default when a key is absent or
 * its value cannot be read as that type; getInt goes through getDouble, so numeric strings also
 * work for ints.
 */
package me.ele.jvsabtest.model.base;

import java.io.Serializable;
import java.util.HashMap;

public class BaseParamMap extends HashMap<String, Object> implements Serializable {


    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object val = get(key);
        if (val == null) return def;
        try {
            return (String) val;
        } catch (ClassCastException cce) {
            return def;
        }
    }

    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    public double getDouble(String key, double def) {
        Object val = get(key);
        if (val == null) return def;
        try {
            // String values are parsed; anything that is not a Double falls back to the default
            if (val instanceof String) {
                return Double.parseDouble((String) val);
            } else {
                return (Double) val;
            }
        } catch (Exception e) {
            return def;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        // The cast truncates toward zero, so "3.9" gives 3 and -2.7 gives -2; an Integer value is
        // not a Double, so it yields def.
        return (int) getDouble(key, def);
    }

}
