/*
 * Keeps one random UUID per object in an in-memory map, so an object can be identified
 * consistently across calls. The instance is taken from BaseApplication's lookup by class.
 * register assigns a new id, getOrCreateUuid reads or lazily assigns one, and unregister drops the
 * entry. Entries, and the references to their keys, stay until unregister is called; keys are
 * matched by equals and hashCode.
 */
package me.ele.search.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;

@Singleton
public final class ObjectUuidRegistry {
    private static transient IpChange $ipChange;
    private Map<Object, UUID> uuidMap = new HashMap<>();

    public static ObjectUuidRegistry getInstance() {
        IpChange $ipChange = ObjectUuidRegistry.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "22717") ? (ObjectUuidRegistry) $ipChange.ipc$dispatch("22717", new Object[0]) : (ObjectUuidRegistry) BaseApplication.getInstance(ObjectUuidRegistry.class);
    }

    /**
     * Always assigns a fresh UUID, replacing any earlier one for an equal key, so a second
     * register changes the id that getOrCreateUuid returns.
     */
    public void register(Object o) {
        IpChange $ipChange = ObjectUuidRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22742")) {
            $ipChange.ipc$dispatch("22742", new Object[]{this, o});
            return;
        }
        this.uuidMap.put(o, UUID.randomUUID());
    }

    /**
     * A null object is ignored; an object that was never registered changes nothing.
     */
    public void unregister(Object o) {
        IpChange $ipChange = ObjectUuidRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22734")) {
            $ipChange.ipc$dispatch("22734", new Object[]{this, o});
        } else if (o != null) {
            this.uuidMap.remove(o);
        }
    }

    /**
     * Returns the stored UUID, or stores and returns a new one on first use; a null key also
     * works, since HashMap accepts it.
     */
    public UUID getOrCreateUuid(Object o) {
        IpChange $ipChange = ObjectUuidRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22729")) {
            return (UUID) $ipChange.ipc$dispatch("22729", new Object[]{this, o});
        } else if (this.uuidMap.containsKey(o)) {
            return this.uuidMap.get(o);
        } else {
            this.uuidMap.put(o, UUID.randomUUID());
            return this.uuidMap.get(o);
        }
    }
}
