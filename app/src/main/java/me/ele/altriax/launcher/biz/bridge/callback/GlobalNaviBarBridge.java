package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that sets up the global navigation bar.
 */
public interface GlobalNaviBarBridge {
    void initGlobalNaviBar();
}
