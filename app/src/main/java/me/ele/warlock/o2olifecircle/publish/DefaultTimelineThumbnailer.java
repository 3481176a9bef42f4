/*
 * Produces thumbnail bitmaps of a media source at a set of timestamps in microseconds. Callers set
 * the source, either an explicit time list or an evenly spaced range, an image size and an
 * optional progress callback, then call start. start waits for the source Single, runs a
 * TPMediaFrame retriever over the timestamps, forwards each frame with its index to the callback,
 * and returns a Disposable whose disposal cancels the retriever; errors from the source or
 * retriever are dropped.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.graphics.Bitmap;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class DefaultTimelineThumbnailer implements TimelineThumbnailer {

    private Single<DefaultDataLocator> path;
    private long[] timeUsList;
    private int imageSize;
    private OnProgressCallback onProgressCallback;

    public TimelineThumbnailer setSource(Single<DefaultDataLocator> path) {
        this.path = path;
        return this;
    }

    @Override
    public void setTimeRange(long startTimeUs, long endTimeUs, int count) {
        // evenly spaced timestamps beginning at startTimeUs
        timeUsList = new long[count];
        // Example: start 0, end 1000, count 4 gives interval 250 and times 0, 250, 500, 750; the
        // end time is never included and integer division drops any remainder.
        long interval = (endTimeUs - startTimeUs) / count;
        timeUsList[0] = startTimeUs;
        for (int i = 0; i < timeUsList.length - 1; i++) {
            timeUsList[i + 1] = timeUsList[i] + interval;
        }
    }

    @Override
    public void setTimeList(long[] times) {
        // Only the reference is stored, so changes the caller makes to the array before the source
        // emits are seen by the retriever.
        timeUsList = times;
    }

    @Override
    public void setImageSize(int size) {
        this.imageSize = size;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback callback) {
        this.onProgressCallback = callback;
    }

    @Override
    public Disposable start() {
        // The callback is captured when start is called, so a later setOnProgressCallback does not
        // reach a run already started; with no callback, frames are retrieved with a null
        // listener.
        OnProgressCallback callback = this.onProgressCallback;
        TPMediaFrame.IListener onFrame = callback == null ? null : (i, bitmap) -> callback.onProgress(DefaultTimelineThumbnailer.this, i, bitmap);
        // timeUsList and imageSize are read when the source Single emits, not when start is
        // called.
        return path.flatMapCompletable(path1 -> {
            return Completable.create(e -> {
                TPMediaFrame retriever = new TPMediaFrame(path1, timeUsList, imageSize, onFrame);
                retriever.start();
                // Registering the retriever as the cancellable makes disposing the returned
                // Disposable stop frame retrieval.
                e.setCancellable(retriever);
            });
        }).subscribe(() -> {}, e -> {});
    }

    // The bodies of start()'s steps, for the listener, function and emitter classes of this package.
    void reportProgress(OnProgressCallback callback, int index, Bitmap bitmap) {
        callback.onProgress(this, index, bitmap);
    }

    Completable createFrameCompletable(TPMediaFrame.IListener listener, DefaultDataLocator source) {
        return Completable.create(new DefaultTimelineThumbnailer$$Lambda$4(this, source, listener));
    }

    void startFrame(DefaultDataLocator source, TPMediaFrame.IListener listener, CompletableEmitter emitter) {
        // Same steps as the Completable.create body in start, with the source and listener passed
        // in explicitly.
        TPMediaFrame retriever = new TPMediaFrame(source, timeUsList, imageSize, listener);
        retriever.start();
        emitter.setCancellable(retriever);
    }

    static void emptyAction() {
    }

    static void ignoreError(Throwable error) {
    }
}
