/*
 * Declares one void onMark callback with no parameters and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface MarkBridge {

    /**
     * 标志
     */
    void onMark();
}
