/*
 * Declares a single void onStore hook; stored data is not passed in.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface StoreBridge {

    /**
     * 存储
     */
    void onStore();
}
