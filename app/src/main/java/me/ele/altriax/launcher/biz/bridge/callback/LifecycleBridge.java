/*
 * Declares two argument-free void callbacks, one for creation and one for destruction.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LifecycleBridge {

    /**
     * 已创建
     */
    void onCreate();

    /**
     * 已销毁
     */
    void onDestroy();
}
