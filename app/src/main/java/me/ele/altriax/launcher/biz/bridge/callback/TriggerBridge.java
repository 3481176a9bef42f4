/*
 * Declares a single void onTrigger callback with no arguments and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface TriggerBridge {

    void onTrigger();

}
