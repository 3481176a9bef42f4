/*
 * Declares two void callbacks, unbind and reset, neither of which takes arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface UnbindBridge {

    /**
     * 已解绑
     */
    void onUnbind();

    /**
     * 已重置
     */
    void onReset();
}
