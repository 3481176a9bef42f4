/*
 * Declares two no-argument void callbacks: handleStart and the event method onEventE2.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackAd {
    void handleStart();

    void onEventE2();
}
