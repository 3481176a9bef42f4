/*
 * Declares three no-argument void callbacks: handleStart, handleStop and the event method
 * onEventK2.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackAj {
    void handleStart();

    void handleStop();

    void onEventK2();
}
