/*
 * Callback contract that receives an integer index when it changes, extending BaseListener.
 */
package me.ele.android.agent.core.listener;

public interface ExposureEnd extends BaseListener {
    void onIndexChanged(int index);
}
