/*
 * Callbacks through which a download reports start, percent progress, result, failure or
 * cancellation.
 */
package me.ele.resource;

import java.io.File;

public interface DownloadListener2 {
    void onStart();

    void onProgress(int percent);

    void onSuccess(File file);

    void onError3(Exception e);

    void onCancel();
}
