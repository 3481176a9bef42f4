/*
 * Declares six void hooks with no arguments, one of them an async variant, for an implementing
 * class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ConnectionPool2 {
    void preloadNetworkDetector();
    void initNetService();
    void initNetServiceAsync();
    void initPizza();
    void initNetBird();
    void initDeviceId();
}
