/*
 * Keeps a map from arbitrary key objects to random UUIDs, so callers can give an object a stable
 * identifier until they remove it. Each method first asks AndroidInstantRuntime whether a patch is
 * supported for its string id; if so, it passes the call and its arguments to ipc$dispatch instead
 * of running the local body.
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
public final class UuidRegistry {
    private static transient IpChange $ipChange;
    /**
     * Keys match by equals and hashCode, and a HashMap also accepts a null key.
     */
    private Map<Object, UUID> uuidMap = new HashMap<>();

    public static UuidRegistry getInstance() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "7161") ? BaseApplication.getInstance(UuidRegistry.class) : (UuidRegistry) ipChange.ipc$dispatch("7161", new Object[0]);
    }

    public void register(Object key) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7168")) {
            // Replaces any UUID already held for an equal key, so registering twice gives the key
            // a new identifier.
            this.uuidMap.put(key, UUID.randomUUID());
        } else {
            ipChange.ipc$dispatch("7168", new Object[]{this, key});
        }
    }

    public void unregister(Object key) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7165")) {
            // A null key is skipped here, even though register and getOrCreateUuid can store one.
            if (key != null) {
                this.uuidMap.remove(key);
            }
        } else {
            ipChange.ipc$dispatch("7165", new Object[]{this, key});
        }
    }

    public UUID getOrCreateUuid(Object key) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7163")) {
            // An existing entry is returned unchanged, so repeated calls with equal keys give the
            // same UUID until register or unregister changes it.
            if (this.uuidMap.containsKey(key)) {
                return this.uuidMap.get(key);
            }
            this.uuidMap.put(key, UUID.randomUUID());
            return this.uuidMap.get(key);
        }
        return (UUID) ipChange.ipc$dispatch("7163", new Object[]{this, key});
    }
}
