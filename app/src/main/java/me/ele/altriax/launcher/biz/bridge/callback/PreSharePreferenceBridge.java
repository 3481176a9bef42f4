/*
 * Declares preload and clear hooks plus one asynchronous setup method, all void and argument-free.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PreSharePreferenceBridge {

    /**
     * 预加载
     */
    void onPreload();

    /**
     * 清除
     */
    void onClear();

    void initPreSharePreferenceAsync();
}
