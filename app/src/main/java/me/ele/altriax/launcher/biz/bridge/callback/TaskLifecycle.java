/*
 * Declares four no-argument void callbacks covering a task's init, finish, error and retry.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface TaskLifecycle {

    void onInit();

    void onFinish();

    void onError();

    void onRetry();
}
