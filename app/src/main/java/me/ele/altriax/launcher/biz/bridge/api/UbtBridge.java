package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that starts UBT tracking; UbtTask reads it from LauncherBridges.
 */
public interface UbtBridge {
    void initUbt();
}
