/*
 * Receives errors and warnings, each with a hashCode string, a message and a Throwable.
 */
package me.ele.android.agent.core.log;

public interface AgentLogger {

    void logError(String hashCode, String msg, Throwable e);

    void logWarning(String hashCode, String msg, Throwable e);

}
