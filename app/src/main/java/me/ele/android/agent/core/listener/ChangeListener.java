/*
 * Receives index changes, and offset changes through its OffsetListener parent.
 */
package me.ele.android.agent.core.listener;

public interface ChangeListener extends OffsetListener {
    void onIndexChanged(int index);
}
