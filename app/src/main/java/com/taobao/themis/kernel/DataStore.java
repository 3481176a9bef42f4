/*
 * Keeps values in one concurrent map, keyed either by a Class object or by a string, so the two
 * kinds of key never collide. Both setters go through put, which ignores a null key and turns a
 * null value into a removal.
 */
package com.taobao.themis.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds shared values, by class or by string key. Setting null removes the value.
 */
public class DataStore {

    private final Map<Object, Object> mData = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        // The cast is unchecked, so a wrong type only fails where the caller uses the value.
        return (T) mData.get(clazz);
    }

    public <T> void setData(Class<T> clazz, T value) {
        put(clazz, value);
    }

    public Object getData(String key) {
        return mData.get(key);
    }

    public void setData(String key, Object value) {
        put(key, value);
    }

    private void put(Object key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }
}
