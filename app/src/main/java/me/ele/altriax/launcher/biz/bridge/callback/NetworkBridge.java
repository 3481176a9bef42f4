/*
 * Declares a single void onNetwork callback; no network state value is passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface NetworkBridge {

    /**
     * 网络状态
     */
    void onNetwork();
}
