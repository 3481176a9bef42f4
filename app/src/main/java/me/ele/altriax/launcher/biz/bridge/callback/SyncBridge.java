/*
 * Declares one void onSync callback with no arguments and no result.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SyncBridge {

    /**
     * 同步
     */
    void onSync();
}
