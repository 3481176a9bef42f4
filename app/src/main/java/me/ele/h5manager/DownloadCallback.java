/*
 * Base for download listeners. It turns raw byte progress into whole percentages delivered through
 * a handler and leaves failure, percent and completion handling to subclasses.
 */
package me.ele.h5manager;

import android.os.Handler;
import android.os.Looper;

public abstract class DownloadCallback implements ProgressListener {

    /**
     * Bound to the looper of whichever thread first loads this class, so every percentage is
     * posted to that thread.
     */
    private static Handler handler = new Handler(Looper.myLooper());

    @Override public void onProgress(final long bytesRead, final long totalBytes, boolean done) {
        if (totalBytes > 0) {
            handler.post(new Runnable() {
                @Override public void run() {
                    onPercent((int) ((float) bytesRead / totalBytes * 100));
                }
            });
        }
    }

    protected abstract void onFailure();

    protected abstract void onPercent(int percent);

    protected abstract void onComplete(String content, boolean useWeex);
}
