/*
 * Declares a single void onReceive callback; received data is not passed through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ReceiveBridge {

    /**
     * 已接收
     */
    void onReceive();
}
