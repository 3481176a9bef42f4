/*
 * Declares a single argument-free void onBoot callback; implementors decide what booting does.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BootBridge {

    /**
     * 启动中
     */
    void onBoot();
}
