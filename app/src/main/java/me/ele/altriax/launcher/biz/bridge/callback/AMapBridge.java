package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that prepares the map's storage folder.
 */
public interface AMapBridge {
    void initMapDir();
}
