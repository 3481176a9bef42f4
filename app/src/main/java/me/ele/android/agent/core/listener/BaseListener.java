package me.ele.android.agent.core.listener;

/**
 * Common parent of the agent listeners; it declares no methods of its own.
 */
public interface BaseListener {
}
