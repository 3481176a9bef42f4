package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts the privacy check; InitPrivacyCheckTask reads it from LauncherBridges.
 */
public interface PrivacyCheckBridge {
    void initPrivacyCheck();
}
