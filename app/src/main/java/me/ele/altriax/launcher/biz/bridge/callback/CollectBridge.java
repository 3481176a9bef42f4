/*
 * Declares a single void onCollect hook; collected data cannot be returned through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CollectBridge {

    /**
     * 收集
     */
    void onCollect();
}
