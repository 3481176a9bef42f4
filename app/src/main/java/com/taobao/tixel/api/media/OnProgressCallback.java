package com.taobao.tixel.api.media;

/**
 * Hears the progress of the sender's job, from 0 to 1; type tells which part of the job it is.
 */
public interface OnProgressCallback<T> {
    void onProgress(T sender, int type, float progress);
}
