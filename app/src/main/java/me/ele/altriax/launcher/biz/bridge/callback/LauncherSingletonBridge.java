package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that creates the launcher singletons; LauncherSingletonInitTask reads it from LauncherBridges.
 */
public interface LauncherSingletonBridge {
    void initSingletons();
}
