/*
 * Declares a single void onHandle callback; nothing that is being handled is passed in.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface HandleBridge {

    /**
     * 处理
     */
    void onHandle();
}
