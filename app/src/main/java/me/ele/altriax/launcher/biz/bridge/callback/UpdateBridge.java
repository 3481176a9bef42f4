/*
 * Declares a single void onUpdate hook; no updated value is passed through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface UpdateBridge {

    /**
     * 更新
     */
    void onUpdate();
}
