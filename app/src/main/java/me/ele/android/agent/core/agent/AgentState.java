/*
 * Declares five agent states, ordered by ordinal from DETACHED to RESUMED.
 */
package me.ele.android.agent.core.agent;

public enum AgentState {
    DETACHED,
    ATTACHED,
    CREATED,
    STARTED,
    RESUMED
}
