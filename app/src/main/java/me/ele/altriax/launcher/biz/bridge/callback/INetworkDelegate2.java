/*
 * Declares network, send, receive and close hooks plus one setup method, all argument-free.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface INetworkDelegate2 {

    void onNetwork();

    void onSend();

    void onReceive();

    void onClose();

    void initNetwork();
}
