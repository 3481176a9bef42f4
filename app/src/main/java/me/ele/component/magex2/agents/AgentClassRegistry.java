/*
 * Resolves an agent class for a type string by asking the parent registry first, then the classes
 * stored through put, and returns MagexComponentAgent when neither knows the type, so a lookup
 * never yields null.
 */
package me.ele.component.magex2.agents;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.magex2.agent.MagexComponentAgent;

public class AgentClassRegistry implements AgentRegistry2 {
    private HashMap<String, Class<? extends BaseAgent>> agentClasses = new HashMap<>();
    private AgentRegistry2 parent;

    public AgentClassRegistry(AgentRegistry2 parent) {
        this.parent = parent;
    }

    @Override
    public void put(String type, Class<? extends BaseAgent> agentClass) {
        // A later put for the same type replaces the earlier class, but an entry in the parent
        // still wins.
        agentClasses.put(type, agentClass);
    }

    @Override
    public Class<? extends BaseAgent> getAgentClass(@NonNull String type) {
        Class<? extends BaseAgent> agent = null;
        if (parent != null) {
            agent = parent.getAgentClass(type);
        }

        if (agent != null) {
            return agent;
        }

        agent = agentClasses.get(type);
        if (agent != null) {
            return agent;
        }

        return MagexComponentAgent.class;
    }
}
