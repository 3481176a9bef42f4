package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * The name LauncherBridges and its tasks give AppSubApplicationBridge.
 */
public interface SubApplicationBridge extends AppSubApplicationBridge {

    void initRetailSubApplication();

    void initApplications();
}
