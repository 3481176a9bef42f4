/*
 * Declares one void onSend callback; nothing that is sent passes through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SendBridge {

    /**
     * 已发送
     */
    void onSend();
}
