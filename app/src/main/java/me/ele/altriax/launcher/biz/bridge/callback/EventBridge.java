/*
 * Declares two argument-free void callbacks, one for an event and one for its cancellation.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EventBridge {

    /**
     * 事件
     */
    void onEvent();

    /**
     * 已取消
     */
    void onCancel();
}
