/*
 * Declares a single void onEnable callback; this interface has no matching disable method.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EnableBridge {

    /**
     * 启用
     */
    void onEnable();
}
