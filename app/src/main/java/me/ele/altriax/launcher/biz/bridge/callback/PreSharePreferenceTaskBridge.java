/*
 * Declares two void hooks with no arguments, one of them async, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface PreSharePreferenceTaskBridge {
    void preloadSharedPreferences();
    void initPreSharePreferenceAsync();
}
