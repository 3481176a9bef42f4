package com.taobao.update.adapter;

/**
 * Shows how an update download goes; the app names its classes in Config.uiNotifyClass and
 * Config.uiSysNotifyClass.
 */
public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadError(String error);

    void notifyDownloadFinish(String apkPath);
}
