package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that opens the turbo boot channel; TurboBootChannelTask reads it from LauncherBridges.
 */
public interface TurboBootChannelBridge {
    void initTurboBootChannel();
}
