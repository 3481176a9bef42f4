package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that sets up the grey trace; TraceGrayTask reads it from LauncherBridges.
 */
public interface TraceGrayBridge {
    void initTraceGray();
}
