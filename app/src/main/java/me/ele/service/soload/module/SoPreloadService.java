package me.ele.service.soload.module;

/**
 * Warms up a module once RemoteSoManager has loaded its native libraries; obtained through
 * BaseApplication.getInstance.
 */
public interface SoPreloadService {

    void preloadWalle();

    void preloadIm();

    void preloadAltriax();
}
