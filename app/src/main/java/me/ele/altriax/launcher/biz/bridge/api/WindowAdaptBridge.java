package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that sets up window adaptation; WindowAdaptTask reads it from LauncherBridges.
 */
public interface WindowAdaptBridge {
    void initWindowAdapt();
}
