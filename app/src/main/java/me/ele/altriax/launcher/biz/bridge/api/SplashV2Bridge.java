package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that prepares the second splash; InitSplashV2Task reads it from LauncherBridges.
 */
public interface SplashV2Bridge {
    void initSplashV2();
}
