/*
 * Declares one void onTick callback; no elapsed-time value is passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface TickBridge {

    /**
     * 计时
     */
    void onTick();
}
