/*
 * Declares a single void onDowngrade hook; no downgrade reason or target is passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DowngradeBridge {
    void onDowngrade();

}
