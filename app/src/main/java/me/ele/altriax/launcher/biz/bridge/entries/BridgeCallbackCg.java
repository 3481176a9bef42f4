/*
 * Declares onEventAF as its only callback, taking no arguments and returning nothing.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackCg {
    void onEventAF();
}
