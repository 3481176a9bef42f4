/*
 * Declares one void onUnregister callback with no parameters and no result.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface UnregisterBridge {

    /**
     * 取消注册
     */
    void onUnregister();
}
