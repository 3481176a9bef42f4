/*
 * Declares one no-argument void callback that implementers supply for login.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LoginListener {

    void onLogin();
}
