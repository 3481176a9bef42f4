/*
 * Declares a single void onCache hook; no cache key or value crosses the interface.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CacheBridge {

    /**
     * 缓存
     */
    void onCache();
}
