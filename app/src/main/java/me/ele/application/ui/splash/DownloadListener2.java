package me.ele.application.ui.splash;

/**
 * Told whether a splash material (image or video) was downloaded into the cache.
 */
public interface DownloadListener2 {
    void downLoadResult(boolean success);
}
