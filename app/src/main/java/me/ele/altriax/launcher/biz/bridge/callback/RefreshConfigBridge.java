/*
 * Declares a single void onRefreshConfig callback; new configuration is not passed in.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface RefreshConfigBridge {

    /**
     * 刷新配置
     */
    void onRefreshConfig();
}
