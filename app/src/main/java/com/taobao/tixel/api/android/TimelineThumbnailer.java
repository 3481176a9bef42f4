package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

/**
 * Makes thumbnails of a video at a list of times, in microseconds, and hands each one to the
 * progress callback by its index as it is ready.
 */
public interface TimelineThumbnailer {

    interface OnProgressCallback {
        void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap);
    }

    /**
     * count times from start, evenly spaced, end not included.
     */
    void setTimeRange(long start, long end, int count);

    void setTimeList(long[] timeUsList);

    /**
     * The size, in pixels, of the longer side of each thumbnail.
     */
    void setImageSize(int imageSize);

    void setOnProgressCallback(OnProgressCallback callback);

    /**
     * Starts making the thumbnails; disposing stops it.
     */
    Disposable start();
}
