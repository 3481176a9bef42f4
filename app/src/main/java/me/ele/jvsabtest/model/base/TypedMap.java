/*
 * Reads values from a string-keyed HashMap as String, double or int, returning the caller's
 * default (null, 0.0 or 0 in the one-argument forms) when the key is missing or the value cannot
 * be converted. The int reader goes through the double reader, so it shares its parsing rules.
 * Each method first asks AndroidInstantRuntime whether $ipChange supports its dispatch key, and if
 * so returns the result of ipc$dispatch instead of running its own body.
 */
package me.ele.jvsabtest.model.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A typed map.
 *
 */
public class TypedMap extends HashMap<String, Object> implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1842824201);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59910")) {
            return (String) ipChange.ipc$dispatch("59910", new Object[]{this, key});
        }
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59912")) {
            return (String) ipChange.ipc$dispatch("59912", new Object[]{this, key, defaultValue});
        }
        Object obj = get(key);
        if (obj == null) {
            return defaultValue;
        }
        try {
            // A value of any other type, such as an Integer, yields the default rather than its
            // text.
            return (String) obj;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public double getDouble(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59902")) {
            return ((Double) ipChange.ipc$dispatch("59902", new Object[]{this, key})).doubleValue();
        }
        return getDouble(key, 0.0d);
    }

    public double getDouble(String key, double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59904")) {
            return ((Double) ipChange.ipc$dispatch("59904", new Object[]{this, key, defaultValue})).doubleValue();
        }
        Object obj = get(key);
        if (obj == null) {
            return defaultValue;
        }
        try {
            if (obj instanceof String) {
                // Numeric text is parsed, so "2.5" gives 2.5, while "abc" throws and yields the
                // default.
                return Double.parseDouble((String) obj);
            }
            // Only Double values pass this cast; a stored Integer 3 throws ClassCastException and
            // yields the default.
            return ((Double) obj).doubleValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59907")) {
            return ((Integer) ipChange.ipc$dispatch("59907", new Object[]{this, key})).intValue();
        }
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59908")) {
            return ((Integer) ipChange.ipc$dispatch("59908", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue();
        }
        // Truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3. Values beyond the int range
        // clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return Double.valueOf(getDouble(key, (double) defaultValue)).intValue();
    }
}
