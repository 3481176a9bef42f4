/*
 * Maps key objects to random UUIDs in a HashMap held by the instance obtained from
 * BaseApplication; getListId creates and stores an id on first lookup, register replaces it, and
 * unregister drops it.
 */
package me.ele.search.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;

/**
 * Keeps a random list id (UUID) per key object.
 */
@Singleton
public final class ListIdProvider {

    private Map<Object, UUID> uuidMap = new HashMap<>();

    public static ListIdProvider getInstance() {
        return BaseApplication.getInstance(ListIdProvider.class);
    }

    public void register(Object obj) {
        // Overwrites any existing entry, so registering a key again gives it a fresh id.
        uuidMap.put(obj, UUID.randomUUID());
    }

    public void unregister(Object obj) {
        if (obj != null) {
            uuidMap.remove(obj);
        }
    }

    public UUID getListId(Object obj) {
        if (uuidMap.containsKey(obj)) {
            return uuidMap.get(obj);
        }
        // On a missing key, stores a new id so later calls return the same one until register or
        // unregister changes it.
        uuidMap.put(obj, UUID.randomUUID());
        return uuidMap.get(obj);
    }
}
