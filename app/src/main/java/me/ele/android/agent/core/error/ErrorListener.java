package me.ele.android.agent.core.error;

import me.ele.android.agent.core.agent.BaseAgent;

/** Told when an agent fails, with an error code and the agent's key, and of each mist render time. */
public interface ErrorListener {

    void onError(int errorCode, String moduleName, BaseAgent agent, Throwable throwable);

    void onRender(String mistName, String mistVersion, double renderTime);
}
