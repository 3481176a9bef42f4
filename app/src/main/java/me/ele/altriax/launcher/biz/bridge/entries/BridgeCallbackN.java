/*
 * Declares four no-argument void callbacks: handleError, handleStart, handleStop and onEventQ.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackN {
    void handleError();

    void handleStart();

    void handleStop();

    void onEventQ();
}
