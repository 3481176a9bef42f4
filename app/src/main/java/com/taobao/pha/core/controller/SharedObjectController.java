/*
 * Keeps objects in a thread-safe map under a long id taken from each object's hash code, so other
 * callers can fetch them with that id or drop them.
 */
package com.taobao.pha.core.controller;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SharedObjectController {
    private final ConcurrentHashMap<Long, Object> mSharedObjectMap = new ConcurrentHashMap<>();

    public long putObject(@NonNull Object obj) {
        // The object's hash code serves as its id
        long id = (long)obj.hashCode();
        mSharedObjectMap.put(id, obj);
        return id;
    }

    public void removeObject(long id) {
        mSharedObjectMap.remove(id);
    }

    public void clear() {
        mSharedObjectMap.clear();
    }

    public <T> T getObject(long id) {
        Object obj = mSharedObjectMap.get(id);
        if (null != obj) {
            // Unchecked cast to the caller's type; a wrong T only fails when the caller uses the
            // result.
            return (T)obj;
        }
        return null;
    }
}
