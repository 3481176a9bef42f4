/*
 * Declares four no-argument void callbacks: handleError, handleStart, handleStop and onEventM2.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackAl {
    void handleError();

    void handleStart();

    void handleStop();

    void onEventM2();
}
