/*
 * Declares a single void onPreLaunch callback with no arguments and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PreLaunchBridge {

    void onPreLaunch();

}
