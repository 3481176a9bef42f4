/*
 * Declares two argument-free void hooks that pair initialization with release; the interface does
 * not enforce the pairing.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface InitReleaseBridge {


    /**
     * 初始化
     */
    void onInit();

    /**
     * 释放资源
     */
    void onRelease();
}
