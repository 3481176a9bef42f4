/*
 * Declares one no-argument void callback that implementers supply for memory trimming.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface TrimMemoryListener {

    void onTrimMemory();

}
