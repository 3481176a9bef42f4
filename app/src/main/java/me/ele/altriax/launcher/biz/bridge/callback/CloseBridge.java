/*
 * Declares a single argument-free void onClose callback; the interface holds no state.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CloseBridge {

    /**
     * 关闭
     */
    void onClose();
}
