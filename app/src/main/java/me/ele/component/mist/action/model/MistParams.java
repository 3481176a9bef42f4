/*
 * Holds an action's name and its data map, with typed getters that return a caller-supplied
 * default when the map is null, the key is absent or the value has an unusable type. The source
 * item is kept apart from the data and is set afterwards through setItem.
 */
package me.ele.component.mist.action.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MistParams {

    private String name;

    private Map data;

    /**
     * Held weakly so these params do not keep the item alive, and left out of both Java and
     * fastjson serialization.
     */
    @JSONField(serialize = false, deserialize = false)
    private transient WeakReference<MistItem> itemRef;

    public MistParams(String name, Map data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setItem(MistItem item) {
        itemRef = new WeakReference<>(item);
    }

    public MistItem getItem() {
        // Null before setItem is called and after the item has been garbage collected.
        return itemRef != null ? itemRef.get() : null;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public Object getObject(String key) {
        return getObject(key, null);
    }

    public Object getObject(String key, Object def) {
        if (data != null) {
            Object obj = data.get(key);
            return (obj == null) ? def : obj;
        }
        return def;
    }

    public String getString(String key, String def) {
        if (data != null) {
            Object obj = data.get(key);
            if (obj == null) {
                return def;
            }
            // A non-String value such as a Number returns def instead of being converted to text.
            try {
                return (String) obj;
            } catch (ClassCastException e) {
                return def;
            }
        }
        return def;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        if (data != null) {
            Object obj = data.get(key);
            if (obj == null) {
                return def;
            }
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            }
            // Non-Boolean values are parsed from their text, case-insensitively, so the String
            // "TRUE" gives true while "yes" or the number 1 gives false, not def.
            try {
                return Boolean.valueOf(obj.toString());
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public int getInt(String key, int def) {
        if (data != null) {
            Object obj = data.get(key);
            if (obj == null) {
                return def;
            }
            // Only an Integer unboxes; a Long or Double in the map returns def rather than being
            // narrowed.
            try {
                return (Integer) obj;
            } catch (ClassCastException e) {
                return def;
            }
        }
        return def;
    }

    public long getLong(String key, long def) {
        if (data != null) {
            Object obj = data.get(key);
            if (obj == null) {
                return def;
            }
            // Only a Long is accepted, so an Integer value of 5 returns def, not 5.
            try {
                return (Long) obj;
            } catch (ClassCastException e) {
                return def;
            }
        }
        return def;
    }
}
