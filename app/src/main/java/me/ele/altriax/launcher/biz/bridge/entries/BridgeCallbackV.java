/*
 * Declares two no-argument void methods for implementers: handleStart and performAction.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackV {
    void handleStart();

    void performAction();
}
