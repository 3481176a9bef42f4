package com.taobao.taopai.tracking;

/**
 * Reports the start, stop and failure of a recording.
 */
public interface MediaRecorderTracker {
    void startRecord();

    void stopRecord();

    void onError(Throwable throwable);
}
