/*
 * Declares two no-argument void callbacks: handleStart and the event method onEventAI.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackCj {
    void handleStart();

    void onEventAI();
}
