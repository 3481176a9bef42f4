/*
 * Hands out a random UUID per object, stored in a HashMap keyed by the object, so matching follows
 * equals and hashCode. getUuid creates a UUID on first request, and register always replaces it
 * with a new one. After unregister, the next getUuid creates a fresh UUID.
 */
package me.ele.shopping;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import me.ele.base.ServiceLocator;

@Singleton
public final class ObjectUuidRegistry {

    private Map<Object, UUID> uuidMap = new HashMap<>();

    public ObjectUuidRegistry getInstance() {
        return (ObjectUuidRegistry) ServiceLocator.getInstance(ObjectUuidRegistry.class);
    }

    public void register(Object object) {
        uuidMap.put(object, UUID.randomUUID());
    }

    public void unregister(Object object) {
        if (object != null) {
            uuidMap.remove(object);
        }
    }

    public UUID getUuid(Object object) {
        if (uuidMap.containsKey(object)) {
            return uuidMap.get(object);
        } else {
            uuidMap.put(object, UUID.randomUUID());
            return uuidMap.get(object);
        }
    }
}
