package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step that starts ZCache; ZCacheInitializer is the program's implementation.
 */
public interface ZCacheBridge {
    void initZCache();
}
