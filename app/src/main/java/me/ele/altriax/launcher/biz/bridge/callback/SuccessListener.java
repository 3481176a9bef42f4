/*
 * Declares one no-argument void callback that implementers supply for success.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SuccessListener {

    void onSuccess();
}
