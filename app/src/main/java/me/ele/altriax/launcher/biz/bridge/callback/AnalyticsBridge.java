/*
 * Declares six void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AnalyticsBridge {
    void initLTracker();
    void initAnalytics();
    void preloadTrackerManager();
    void initUtSettings();
    void initTracker();
    void notifyUtReady();
}
