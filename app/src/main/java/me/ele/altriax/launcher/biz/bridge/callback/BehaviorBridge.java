/*
 * Declares lifecycle, behavior-tracking and four setup hooks; every method takes no arguments and
 * returns nothing.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BehaviorBridge {

    void onStart();

    void onStop();

    void onPause();

    void onTrackBehavior();

    void init();

    void initAsync();

    void initMust();

    void initConfig();
}
