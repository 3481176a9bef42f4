/*
 * Declares four no-argument void callbacks: handleError, handleStart, handleStop and onEventD.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackA2 {
    void handleError();

    void handleStart();

    void handleStop();

    void onEventD();
}
