/*
 * Declares a single void onBehavior hook, a separate type from BehaviorBridge and its four
 * methods.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BehavorBridge {
    void onBehavior();
}
