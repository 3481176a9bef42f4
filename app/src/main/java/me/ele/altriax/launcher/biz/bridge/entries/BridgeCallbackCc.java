/*
 * Declares five no-argument void callbacks: error, result, start and stop handlers, plus
 * onEventAB.
 */
package me.ele.altriax.launcher.biz.bridge.entries;

public interface BridgeCallbackCc {
    void handleError();

    void handleResult();

    void handleStart();

    void handleStop();

    void onEventAB();
}
