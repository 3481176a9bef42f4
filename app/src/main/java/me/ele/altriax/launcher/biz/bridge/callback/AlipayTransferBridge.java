/*
 * Declares one argument-free void callback, onTransfer; its behavior comes wholly from
 * implementations.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AlipayTransferBridge {
    void onTransfer();
}
