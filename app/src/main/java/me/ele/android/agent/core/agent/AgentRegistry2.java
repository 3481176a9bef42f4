/*
 * Maps string names to BaseAgent subclasses: classes are registered with put and looked up by
 * name.
 */
package me.ele.android.agent.core.agent;

import androidx.annotation.NonNull;

public interface AgentRegistry2 {

    Class<? extends BaseAgent> getAgentClass(@NonNull String name);

    void put(String indentify, Class<? extends BaseAgent> agent);

}
