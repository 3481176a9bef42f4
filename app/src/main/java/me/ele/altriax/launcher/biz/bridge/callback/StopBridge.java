/*
 * Declares one void onStop callback with no parameters and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface StopBridge {

    /**
     * 已停止
     */
    void onStop();
}
