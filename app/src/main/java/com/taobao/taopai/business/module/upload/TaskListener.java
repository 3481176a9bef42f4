package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/** Follows the upload tasks: each one's progress and end, and how many there are. */
public interface TaskListener {

    void onProgress(ShareVideoInfo video, int progress);

    void onError(ShareVideoInfo video, Throwable error);

    void onTaskRemove(ShareVideoInfo video);

    void onTaskCompleted(ShareVideoInfo video);

    void onTaskCountChanged(int count);
}
