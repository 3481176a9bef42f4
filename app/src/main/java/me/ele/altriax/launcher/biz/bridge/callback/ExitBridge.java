/*
 * Declares one void onExit callback with no exit code or reason.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ExitBridge {

    /**
     * 退出
     */
    void onExit();
}
