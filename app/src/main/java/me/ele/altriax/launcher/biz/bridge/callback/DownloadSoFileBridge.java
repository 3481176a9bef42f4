/*
 * Declares download, success and failure hooks plus two loader setup methods, all without
 * arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DownloadSoFileBridge {

  void onDownloadSo();

  void onSuccess();

  void onFailure();

    void initSoLoader();

    void initSoLoaderMust();
}
