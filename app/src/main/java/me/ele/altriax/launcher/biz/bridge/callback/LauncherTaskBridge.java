/*
 * Declares three void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LauncherTaskBridge {
    void initLauncherSingleton();
    void initSplashCache();
    void afterInit();
}
