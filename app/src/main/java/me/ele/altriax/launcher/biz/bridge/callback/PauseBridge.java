/*
 * Declares one void onPause callback; no resume counterpart is declared here.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PauseBridge {

    /**
     * 已暂停
     */
    void onPause();
}
