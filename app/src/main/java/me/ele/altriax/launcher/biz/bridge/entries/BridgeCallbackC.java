/*
 * Declares three no-argument void callbacks: handleStart, handleStop and the event method
 * onEventF.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackC {
    void handleStart();

    void handleStop();

    void onEventF();
}
