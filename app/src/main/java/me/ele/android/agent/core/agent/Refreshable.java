/*
 * Single-method contract for anything that exposes a no-argument refresh().
 */
package me.ele.android.agent.core.agent;

public interface Refreshable {
    void refresh();
}
