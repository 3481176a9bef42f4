/*
 * Maps agent type strings to agent classes in one static table; registering a type again replaces
 * its class, and an unregistered type looks up as null.
 */
package me.ele.android.agent.core.manager;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ClassRegistry {

    public static final HashMap<String, Class<? extends Agent>> agentClasses = new HashMap<>();

    public static final void register(String type, Class<? extends Agent> agentClass) {
        agentClasses.put(type, agentClass);
    }

    public static final Class<? extends Agent> getAgentClass(@NonNull String agentType) {
        return agentClasses.get(agentType);
    }
}
