/*
 * Adds size callbacks on top of ChangeListener's index and offset callbacks.
 */
package me.ele.android.agent.core.listener;

public interface SizeListener extends ChangeListener {
    void onSizeChanged(int size);
}
