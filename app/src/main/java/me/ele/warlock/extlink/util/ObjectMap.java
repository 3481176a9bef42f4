/*
 * Concurrent String-keyed map whose get and remove cast results to the type the caller assigns to,
 * plus helpers that convert stored values to a boolean or int with defaults.
 */
package me.ele.warlock.extlink.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectMap extends ConcurrentHashMap<String, Object> {

    public ObjectMap() {
    }

    public ObjectMap(@NonNull Map<? extends String, ? extends Object> m) {
        super(m);
    }

    @Nullable
    public <T> T get(@Nullable String key) {
        // The cast is unchecked, so a wrong type only fails at the caller's assignment; a null key
        // throws, as it does in ConcurrentHashMap.
        return (T) super.get(key);
    }

    @Nullable
    public <T> T remove(@Nullable String key) {
        return (T) super.remove(key);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = TypeUtils.castToBoolean(get(key));
        // A missing key, or a value that fastjson converts to null, gives false.
        return value == null ? false : value;
    }

    public boolean removeBooleanValue(String key) {
        Boolean value = TypeUtils.castToBoolean(remove(key));
        return value == null ? false : value;
    }

    public int getIntValue(String key, int defValue) {
        Object value = get(key);

        if (value != null) {
            try {
                // A value fastjson cannot convert, such as the string "abc", returns defValue
                // instead of throwing.
                return TypeUtils.castToInt(value);
            } catch (Throwable ignore) {
                return defValue;
            }
        } else {
            return defValue;
        }
    }
}
