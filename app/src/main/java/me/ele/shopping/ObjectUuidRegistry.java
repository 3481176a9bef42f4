/*
 * Gives each object a random UUID and returns that same UUID on later lookups until the object is
 * registered again or unregistered. getInstance obtains the shared registry from BaseApplication,
 * and every method reads or writes one weak-keyed map.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;

@Singleton
public final class ObjectUuidRegistry {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1659412813);
    }
    /**
     * Keys are held weakly, so an entry disappears once its object is garbage collected; keys
     * match by equals and hashCode, so equal objects share one UUID.
     */
    private Map<Object, UUID> uuidMap = new WeakHashMap<>();

    public static ObjectUuidRegistry getInstance() {
        IpChange ipChange = $ipChange;
        // If the runtime reports support for this id, the dispatcher handles the call and the body
        // is skipped; each method repeats this guard.
        if (AndroidInstantRuntime.support(ipChange, "7930")) {
            return (ObjectUuidRegistry) ipChange.ipc$dispatch("7930", new Object[0]);
        }
        return BaseApplication.getInstance(ObjectUuidRegistry.class);
    }

    public void register(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7954")) {
            ipChange.ipc$dispatch("7954", new Object[]{this, object});
            return;
        }
        // Replaces any earlier UUID, so registering twice changes the object's id.
        this.uuidMap.put(object, UUID.randomUUID());
    }

    public void unregister(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7943")) {
            ipChange.ipc$dispatch("7943", new Object[]{this, object});
            return;
        }
        // Null is skipped here, though register and getUuid accept a null key.
        if (object != null) {
            this.uuidMap.remove(object);
        }
    }

    public UUID getUuid(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7936")) {
            return (UUID) ipChange.ipc$dispatch("7936", new Object[]{this, object});
        }
        if (this.uuidMap.containsKey(object)) {
            return this.uuidMap.get(object);
        }
        // Assigns an id on first lookup, so no prior register call is needed.
        this.uuidMap.put(object, UUID.randomUUID());
        return this.uuidMap.get(object);
    }
}
