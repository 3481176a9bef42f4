/*
 * Declares a single argument-free void callback, onAccs, whose behavior comes wholly from
 * implementors.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AccsBridge {
    void onAccs();
}
