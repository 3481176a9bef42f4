/*
 * Declares a single void callback, onPush, that takes nothing and returns nothing to callers.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AppPushBridge {

    void onPush();

}
