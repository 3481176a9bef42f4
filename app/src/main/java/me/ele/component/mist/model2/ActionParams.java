/*
 * Wraps an action name and an untyped parameter map, and offers typed lookups that return a
 * caller-supplied default on a null map, a missing key or a value of the wrong type. The getters
 * without a default pass null or false to the matching -Or variant. An optional item can be
 * attached, held only weakly.
 */
package me.ele.component.mist.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ActionParams {
    /**
     * Excluded from fastjson reading and writing and also marked transient, so the attached item
     * is never serialized with the parameters.
     */
    @JSONField(deserialize = false, serialize = false)
    transient private WeakReference<MistItem> itemRef;

    private String name;
    /**
     * Raw map that may be null; every lookup checks it before use.
     */
    private Map params;

    public ActionParams(String name, Map params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    /**
     * The item is held weakly, so these params never keep it alive.
     */
    public void setItem(MistItem item) {
        itemRef = new WeakReference<>(item);
    }

    /**
     * Returns null both before setItem is called and after the item has been collected.
     */
    public MistItem getItem() {
        if (itemRef != null) {
            return itemRef.get();
        }
        return null;
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public Object getObject(String key) {
        return getObjectOr(key, (Object) null);
    }

    public Object getObjectOr(String key, Object defaultValue) {
        if (params != null) {
            Object value = params.get(key);
            return value == null ? defaultValue : value;
        } else {
            return defaultValue;
        }
    }

    public String getStringOr(String key, String defaultValue) {
        if (params != null) {
            Object value = params.get(key);
            if (value == null) {
                return defaultValue;
            }
            // A value that is not a String, such as an Integer 5, gives the default rather than
            // its text.
            try {
                return (String) value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        if (params != null) {
            Object value = params.get(key);
            if (value == null) {
                return defaultValue;
            }
            // Other values are parsed from their text: "TRUE" gives true, but "1" or "yes" gives
            // false rather than the default.
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else {
                try {
                    return Boolean.valueOf(value.toString());
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        } else {
            return defaultValue;
        }
    }

    public int getIntOr(String key, int defaultValue) {
        if (params != null) {
            Object value = params.get(key);
            if (value == null) {
                return defaultValue;
            }
            // The cast only unboxes an Integer, so a Long 5L or a Double 5.0 falls back to the
            // default.
            try {
                return (Integer) value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public long getLongOr(String key, long defaultValue) {
        if (params != null) {
            Object value = params.get(key);
            if (value == null) {
                return defaultValue;
            }
            // Only a Long unboxes here, so an Integer 5 gives the default instead of 5.
            try {
                return (Long) value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }
}
