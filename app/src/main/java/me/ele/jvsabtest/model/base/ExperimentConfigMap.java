/*
 * A HashMap of config values whose typed getters fall back to a default instead of throwing when a
 * value is missing or of the wrong type. getInt reads through getDouble and then truncates the
 * result.
 */
package me.ele.jvsabtest.model.base;

import java.io.Serializable;
import java.util.HashMap;

public class ExperimentConfigMap extends HashMap<String, Object> implements Serializable {
    public String getString(String key) {
        return this.getString(key, (String)null);
    }

    public String getString(String key, String defaultValue) {
        Object value = this.get(key);
        if (value == null) {
            return defaultValue;
        } else {
            try {
                // A value of another type, such as a Number, returns defaultValue rather than its
                // text.
                return (String)value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        }
    }

    public double getDouble(String key) {
        return this.getDouble(key, 0.0D);
    }

    public double getDouble(String key, double defaultValue) {
        Object value = this.get(key);
        if (value == null) {
            return defaultValue;
        } else {
            double ret;
            try {
                // Strings are parsed, and any other value must be a Double: an Integer, for
                // example, fails the cast and yields defaultValue, as does an unparsable string.
                if (value instanceof String) {
                    ret = Double.parseDouble((String)value);
                } else {
                    ret = (Double)value;
                }

                return ret;
            } catch (Exception e) {
                ret = defaultValue;
                return ret;
            }
        }
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        double d = this.getDouble(key, (double)defaultValue);
        // intValue truncates toward zero, so "3.9" gives 3 and "-2.7" gives -2. Values beyond the
        // int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return Double.valueOf(d).intValue();
    }
}
