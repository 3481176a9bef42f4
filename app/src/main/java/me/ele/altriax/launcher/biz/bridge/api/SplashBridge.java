package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that prepares the splash ad cache; InitSplashAdCacheTask reads it from LauncherBridges.
 */
public interface SplashBridge {
    void initNewAdCache();
}
