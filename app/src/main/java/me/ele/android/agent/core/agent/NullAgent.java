/*
 * Declares no members and does not extend BaseAgent.
 */
package me.ele.android.agent.core.agent;

public class NullAgent {
}
