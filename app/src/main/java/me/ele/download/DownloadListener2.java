/*
 * Callbacks for a download's start, its percentage progress, and its end as success, failure or
 * cancellation.
 */
package me.ele.download;

import java.io.File;

public interface DownloadListener2 {

    void onStart();

    void onProgressChanged(int percent);

    /**
     * 下载成功 文件在返回的targetFile中
     * @param targetFile 文件
     */
    void onSuccess(File targetFile);

    void onFailure(Exception e);

    void onCancel();
}
