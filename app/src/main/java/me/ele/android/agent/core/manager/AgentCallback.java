package me.ele.android.agent.core.manager;

import androidx.annotation.NonNull;

/** Maps agent keys to agent classes for AgentFactory. */
public interface AgentCallback {

    void put(String key, Class<? extends Agent> clazz);

    Class<? extends Agent> getAgentClass(@NonNull String key);
}
