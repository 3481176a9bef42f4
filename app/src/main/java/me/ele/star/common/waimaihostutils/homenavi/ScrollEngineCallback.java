/*
 * Callback invoked by a scroll engine once per engine tick.
 */
package me.ele.star.common.waimaihostutils.homenavi;

public interface ScrollEngineCallback {
    void onEngineRun();
}
