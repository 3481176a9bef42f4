/*
 * Declares run and cancel hooks for a task plus setup of asynchronous tasks, all argument-free.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LaunchTaskBridge {


    void runTask();

    void cancelTask();

    void initAsyncTasks();
}
