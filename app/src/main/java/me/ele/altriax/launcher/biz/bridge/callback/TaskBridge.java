/*
 * Declares a single void onTask hook; no task identity crosses the interface.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface TaskBridge {

    /**
     * 任务
     */
    void onTask();
}
