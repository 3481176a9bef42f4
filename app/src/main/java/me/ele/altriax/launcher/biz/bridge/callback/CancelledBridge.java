/*
 * Declares a single void onCancelled callback; no reason or result is passed along.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CancelledBridge {

    /**
     * 已取消
     */
    void onCancelled();
}
