/*
 * Declares a single argument-free void callback, onAgoo, whose behavior comes wholly from
 * implementors.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AgooBridge {
    void onAgoo();
}
