/*
 * ParamMap is a thread-safe String-keyed map. Its generic get and remove cast the stored value to
 * whatever type the caller assigns it to. The Boolean and int helpers convert values with fastjson
 * TypeUtils and fall back to false or a default. Since it is a ConcurrentHashMap, null keys and
 * values are not allowed.
 */
package me.ele.warlock.extlink.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于ConcurrentHashMap<String, Object>的一层包装，与HashMap的区别就是提供了一些规避类型转换中Exception的帮助函数
 * <p>
 * 使用方法名 getBooleanValue(String key) 帮助使用方快速的获取Boolean类型的值，不会抛出ClassCastException
 */
public class ParamMap extends ConcurrentHashMap<String, Object> {
    public ParamMap() {
        super();
    }

    public ParamMap(@NonNull Map<? extends String, ?> m) {
        super(m);
    }

    /**
     * The cast is unchecked, so assigning the result to the wrong type fails with
     * ClassCastException at the call site, not in this method.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@Nullable String key) {
        return (T) super.get(key);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T remove(@Nullable String key) {
        return (T) super.remove(key);
    }

    /**
     * A missing key or a conversion that returns null gives false.
     */
    public boolean getBooleanValue(String key) {
        Boolean ret = TypeUtils.castToBoolean(get(key));
        return ret == null ? false : ret;
    }

    /**
     * The entry is removed whatever it converts to, so a later get finds nothing even if this
     * returned false.
     */
    public boolean removeBooleanValue(String key) {
        Boolean ret = TypeUtils.castToBoolean(remove(key));
        return ret == null ? false : ret;
    }

    /**
     * A stored "12" or 12L converts to 12. A value that cannot be converted throws inside
     * castToInt, which is caught, so defaultVal is returned just as for a missing key.
     */
    public int getIntValue(String key, int defaultVal) {
        Object value = get(key);
        if (value != null) {
            try {
                return TypeUtils.castToInt(value);
            } catch (Throwable e) {
                return defaultVal;
            }
        }

        return defaultVal;
    }
}
