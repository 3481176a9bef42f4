/*
 * Declares one void onCheck hook; with a void return, any check outcome stays inside
 * implementations.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CheckBridge {

    /**
     * 检测
     */
    void onCheck();
}
