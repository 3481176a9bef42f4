/*
 * Keeps one process-wide static map from agent key to agent class; registerAgentClass writes to it
 * and findAgentClass reads it, and each first defers to $ipChange when it is supported.
 */
package me.ele.android.agent.core.agent;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class AgentRegistry {
    private static transient IpChange $ipChange;

    public static final HashMap<String, Class<? extends BaseAgent>> registry = new HashMap<>();

    /**
     * Registering a key a second time replaces the earlier class.
     */
    public static final void registerAgentClass(String key, Class<? extends BaseAgent> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168615")) {
            change.ipc$dispatch("168615", new Object[]{key, clazz});
        } else {
            registry.put(key, clazz);
        }
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static final Class<? extends BaseAgent> findAgentClass(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168603")) {
            return (Class) change.ipc$dispatch("168603", new Object[]{key});
        }
        return registry.get(key);
    }
}
