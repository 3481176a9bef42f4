/*
 * Declares one void onNotify hook that carries no notification content.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface NotifyBridge {

    /**
     * 通知
     */
    void onNotify();
}
