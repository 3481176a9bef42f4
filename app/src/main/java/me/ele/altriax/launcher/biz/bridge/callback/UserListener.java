/*
 * Declares one no-argument void callback that implementers supply for user changes.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface UserListener {

    void onUserChange();
}
