/*
 * Declares four argument-free void async hooks for start, stop, run and end.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LaunchComponentAsync {
    void onStartAsync();

    void onStopAsync();


    void onRunAsync();

    void onEndAsync();
}
