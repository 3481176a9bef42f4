/*
 * Declares one void onFlush callback with no arguments and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface FlushBridge {

    /**
     * 刷新
     */
    void onFlush();
}
