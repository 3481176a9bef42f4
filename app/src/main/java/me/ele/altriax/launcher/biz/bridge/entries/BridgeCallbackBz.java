/*
 * Declares performAction as its only method, taking no arguments and returning nothing.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackBz {
    void performAction();
}
