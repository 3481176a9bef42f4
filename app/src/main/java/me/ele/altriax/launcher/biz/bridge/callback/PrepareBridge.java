/*
 * Declares three void callbacks for prepare, start and end; the interface enforces no order.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PrepareBridge {

    /**
     * 准备
     */
    void onPrepare();

    /**
     * 开始
     */
    void onStart();

    /**
     * 结束
     */
    void onEnd();
}
