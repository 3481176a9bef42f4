/*
 * Declares one void onLaunch callback with no parameters and no result.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LaunchBridge {

    /**
     * 启动
     */
    void onLaunch();
}
