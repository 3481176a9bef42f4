/*
 * Declares one void onDownload callback; no URL, progress or result crosses it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DownloadBridge {

    /**
     * 下载
     */
    void onDownload();
}
