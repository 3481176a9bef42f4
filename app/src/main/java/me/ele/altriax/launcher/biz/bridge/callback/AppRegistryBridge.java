/*
 * Declares only onRegistry, a void callback with no arguments and no result.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AppRegistryBridge {
    void onRegistry();

}
