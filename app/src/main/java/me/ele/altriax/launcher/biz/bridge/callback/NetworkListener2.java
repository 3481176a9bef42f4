/*
 * Declares one no-argument void callback that implementers supply for network changes.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface NetworkListener2 {

    void onNetworkChange();

}
