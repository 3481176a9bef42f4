/*
 * Single-method callback that delivers a resulting path string to its listener.
 */
package me.ele.dynamic.callback;

public interface PathResultListener {
    void onResult(String path);
}
