package me.ele.dynamic.download;

import java.util.Map;

/**
 * Told how a download task of feature splits goes: its progress, each file's end, and the end of
 * the whole task. P is the type of the task's download parameters.
 */
public interface TaskDownloadCallback<P> {

    /** @param progress the percentage downloaded */
    void onDownloadProgress(int progress);

    void onDownloadFinish(String url, String path);

    void onDownloadError(String url, int code, String message);

    /** @param result "error_code" and "error_msg" when the file failed, empty when it succeeded */
    void onTaskFinish(String url, Map<String, String> result);

    void onFinish(boolean success);
}
