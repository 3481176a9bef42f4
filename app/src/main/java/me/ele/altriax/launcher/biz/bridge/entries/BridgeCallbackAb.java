/*
 * Declares two no-argument void callbacks: handleStart and the event method onEventC.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackAb {
    void handleStart();

    void onEventC();
}
