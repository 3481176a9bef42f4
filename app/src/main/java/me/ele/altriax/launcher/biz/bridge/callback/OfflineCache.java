/*
 * Declares a single void hook with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface OfflineCache {
    void initEleWeex();
}
