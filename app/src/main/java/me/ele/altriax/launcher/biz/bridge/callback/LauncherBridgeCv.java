package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * A bridge slot of LauncherBridges; nothing calls a member of it.
 */
public interface LauncherBridgeCv {
}
