/*
 * Declares one no-argument void callback that implementers supply for failures.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface FailureListener {

    void onFailure();
}
