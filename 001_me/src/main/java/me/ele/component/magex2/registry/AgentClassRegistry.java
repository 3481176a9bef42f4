/*
 * Maps agent type names to agent classes across a chain of registries. Lookups ask the parent
 * first, so a parent's answer hides any local entry. Registrations go only into this instance's
 * own map.
 */
package me.ele.component.magex2.registry;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.android.agent.core.manager.Agent;
import me.ele.android.agent.core.manager.AgentCallback;
import me.ele.component.magex2.agent.MagexSectionAgent;

/**
 * Resolves agent classes from the parent first, then from the local map,
 * falling back to {@link MagexSectionAgent}.
 */
public class AgentClassRegistry implements AgentCallback {
    private static transient IpChange $ipChange;

    /**
     * May be null, in which case only the local map and the default are consulted.
     */
    private AgentCallback parent;

    private HashMap<String, Class<? extends Agent>> agentClasses = new HashMap<>();

    public AgentClassRegistry(AgentCallback parent) {
        this.parent = parent;
    }

    @Override
    public void put(String type, Class<? extends Agent> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50122")) {
            change.ipc$dispatch("50122", new Object[]{this, type, clazz});
            return;
        }
        // Registering the same type again replaces the earlier class.
        agentClasses.put(type, clazz);
    }

    @Override
    public Class<? extends Agent> getAgentClass(@NonNull String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50111")) {
            return (Class) change.ipc$dispatch("50111", new Object[]{this, type});
        }
        Class<? extends Agent> clazz = null;

        if (parent != null) {
            clazz = parent.getAgentClass(type);
        }

        // The result is never null: if the parent returns null and there is no local entry, for
        // example for an unknown type "x", MagexSectionAgent is returned.
        return clazz != null ?
                clazz :
                agentClasses.get(type) != null ? agentClasses.get(type) : MagexSectionAgent.class;
    }
}
