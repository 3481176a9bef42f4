/*
 * Declares four argument-free void methods, init, start, stop and refresh, with no state.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ABTestBridge {

    void init();

    void start();

    void stop();

    void refresh();
}
