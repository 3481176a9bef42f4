package me.ele.altriax.launcher.biz.bridge.api;

/**
 * Launch step that starts the UCC account SDK; UccTask reads it from LauncherBridges.
 */
public interface UccBridge {
    void initUcc();
}
