/*
 * Declares one void onReady callback with no parameters and no result.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ReadyBridge {

    /**
     * 准备完成
     */
    void onReady();
}
