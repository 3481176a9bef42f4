/*
 * Declares a single void onFetch hook; fetched data cannot come back through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface FetchBridge {

    /**
     * 获取
     */
    void onFetch();
}
