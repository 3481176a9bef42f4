/*
 * Contract for producing timeline thumbnail bitmaps, either at listed times or across a time range
 * split into a count, delivered by index through the callback; start returns a Disposable handle.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

public interface TimelineThumbnailer {

    interface OnProgressCallback {

        void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap);

    }

    void setOnProgressCallback(OnProgressCallback cb);

    void setTimeList(long[] list);

    void setTimeRange(long msStart, long msEnd, int count);

    void setImageSize(int width);

    Disposable start();

}
