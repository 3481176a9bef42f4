/*
 * Declares a single release() callback that every implementer must provide.
 */
package me.ele.android.agent.core.manager;

public interface Lifecycle2 {
    void release();
}
