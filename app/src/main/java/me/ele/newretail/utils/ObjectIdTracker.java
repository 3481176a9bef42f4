/*
 * Assigns random UUIDs to arbitrary objects through a WeakHashMap, so an object keeps the same ID
 * across lookups while it stays strongly reachable, and its entry disappears after it is
 * collected. The shared instance comes from the application's instance registry.
 */
package me.ele.newretail.utils;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;

/**
 * 对象Id跟踪类，通过弱引用hashmap维护
 *
 */
@Singleton
public final class ObjectIdTracker {

    private Map<Object, UUID> uuidMap;

    public static ObjectIdTracker getInstance() {
        return BaseApplication.getInstance(ObjectIdTracker.class);
    }

    public ObjectIdTracker() {
        uuidMap = new WeakHashMap<>();
    }

    /**
     * 注册一个对象
     */
    public void register(Object object) {
        // Always stores a fresh UUID, replacing any ID the object already had.
        uuidMap.put(object, UUID.randomUUID());
    }

    /**
     * 反注册一个对象
     *
     */
    public void unregister(Object object) {
        if (object != null) {
            uuidMap.remove(object);
        }
    }

    /**
     * 获取一个对象的ID
     *
     */
    public UUID getUuid(Object object) {
        if (uuidMap.containsKey(object)) {
            return uuidMap.get(object);
        } else {
            uuidMap.put(object, UUID.randomUUID());
            return uuidMap.get(object);
        }
    }
}
