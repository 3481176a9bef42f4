/*
 * Wraps a background frame-extraction task as an RxJava Cancellable. init builds a
 * MediaCodecFrameTask for the given timestamps only on API 21 and above and only when the array is
 * non-empty. start executes the task and cancel interrupts it. When no task was built, start and
 * cancel do nothing and the listener is not called.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.tixel.android.media.DefaultDataLocator;

import io.reactivex.functions.Cancellable;

public class TPMediaFrame implements Cancellable {

    private AsyncTask<String, Bitmap, Boolean> frameTask;


    public TPMediaFrame(final DefaultDataLocator locator, final long[] frameTimes, int maxSize, IListener listener) {

        init(locator,frameTimes,maxSize,listener);
    }

    public void init(final DefaultDataLocator locator, final long[] frameTimes, int maxSize, IListener listener) {
        if (frameTimes.length <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frameTask = new MediaCodecFrameTask(locator, frameTimes, maxSize, listener);
        }
    }

    public void start() {
        if (frameTask != null) {
            // An AsyncTask can be executed only once, so calling start twice throws
            // IllegalStateException.
            frameTask.execute();
        }
    }

    @Override
    public void cancel() {
        if (frameTask != null) {
            // Passing true allows the running worker thread to be interrupted.
            frameTask.cancel(true);
        }
    }

    public interface IListener {
        void onSuccess(int pos, Bitmap bitmap);
    }
}
