package me.ele.android.agent.core.error;

import me.ele.android.agent.core.manager.Agent;

/** Told when an agent fails, with an error code and the agent's name, and of each mist render time. */
public interface AgentErrorListener {

    void onModuleError(int errorCode, String moduleName, Agent agent, Throwable throwable);

    void onMistRender(String mistName, String mistVersion, double cost);
}
