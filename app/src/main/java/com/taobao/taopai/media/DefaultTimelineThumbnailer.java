/*
 * Generates thumbnails at chosen timestamps of a media source and reports each one through an
 * optional progress callback. The setters store the source, timestamps, image size and callback in
 * fields, and start() reads them to build a TPMediaFrame once the source locator resolves. Call
 * the setters before start(): the source must be set or start() fails, and fields are read when
 * the work runs. Each method first forwards to $ipChange when AndroidInstantRuntime reports
 * support for its key, skipping its own body.
 */
package com.taobao.taopai.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.record.videopicker.TPMediaFrame;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class DefaultTimelineThumbnailer implements TimelineThumbnailer {

    /**
     * Replacement handler checked at the top of every method; when it supports a method's key, the
     * call goes to it instead of the body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Timestamps in microseconds, filled by either setTimeRange or setTimeList, whichever ran
     * last.
     */
    private long[] timeUsList;
    /**
     * Deferred source locator; start() waits for it to emit before decoding begins.
     */
    private Single<DefaultDataLocator> path;
    private int imageSize;
    private OnProgressCallback onProgressCallback;

    static {
        ReportUtil.addClassCallTime(1436843112);
        ReportUtil.addClassCallTime(252960139);
    }

    public TimelineThumbnailer setSource(Single<DefaultDataLocator> path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177150")) {
            return (TimelineThumbnailer) change.ipc$dispatch("177150", new Object[]{this, path});
        }
        this.path = path;
        return this;
    }

    @Override
    public void setTimeRange(long start, long end, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177185")) {
            change.ipc$dispatch("177185", new Object[]{this, start, end, count});
            return;
        }
        // A count of zero makes the division below throw ArithmeticException.
        this.timeUsList = new long[count];
        long duration = end - start;
        // Integer division truncates and the end time itself is never included: start 0, end 1000,
        // count 4 gives 0, 250, 500, 750; count 3 gives 0, 333, 666.
        long step = duration / count;
        timeUsList[0] = start;
        for (int i = 0; i < timeUsList.length - 1; i++) {
            timeUsList[i + 1] = timeUsList[i] + step;
        }
    }

    @Override
    public void setTimeList(long[] timeUsList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177168")) {
            change.ipc$dispatch("177168", new Object[]{this, timeUsList});
            return;
        }
        // Keeps the caller's array itself, so later changes to it are seen by the next start().
        this.timeUsList = timeUsList;
    }

    @Override
    public void setImageSize(int imageSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177123")) {
            change.ipc$dispatch("177123", new Object[]{this, imageSize});
            return;
        }
        this.imageSize = imageSize;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177134")) {
            change.ipc$dispatch("177134", new Object[]{this, callback});
            return;
        }
        this.onProgressCallback = callback;
    }

    @Override
    public Disposable start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177200")) {
            return (Disposable) change.ipc$dispatch("177200", new Object[]{this});
        }
        // The callback is captured now, so setting a new one later does not affect this run.
        final OnProgressCallback callback = this.onProgressCallback;
        // With no callback, the frame extractor gets a null listener.
        final TPMediaFrame.IListener listener = (null == callback) ? null : (index, bitmap) -> {
            IpChange listenerChange = $ipChange;
            if (AndroidInstantRuntime.support(listenerChange, "177062")) {
                listenerChange.ipc$dispatch("177062", new Object[]{this, callback, index, bitmap});
                return;
            }
            callback.onProgress(DefaultTimelineThumbnailer.this, index, bitmap);
        };
        // The Single's emitted locator shadows the field name inside this lambda.
        return this.path.flatMapCompletable((path) -> {
            IpChange mapChange = $ipChange;
            if (AndroidInstantRuntime.support(mapChange, "177076")) {
                return (Completable) mapChange.ipc$dispatch("177076", new Object[]{this, listener, path});
            }
            return Completable.create((emitter) -> {
                IpChange createChange = $ipChange;
                if (AndroidInstantRuntime.support(createChange, "177041")) {
                    createChange.ipc$dispatch("177041", new Object[]{this, path, listener, emitter});
                    return;
                }
                // timeUsList and imageSize are read here, when the locator has resolved, not when
                // start() was called.
                TPMediaFrame f = new TPMediaFrame(
                        path,
                        timeUsList, imageSize,
                        listener);
                f.start();
                // Disposing the Disposable returned by start() cancels the running extractor
                // through this cancellable.
                emitter.setCancellable(f);
            });
        }).subscribe(() -> {
            // The completion handler does nothing beyond the dispatch check.
            IpChange completeChange = $ipChange;
            if (AndroidInstantRuntime.support(completeChange, "177081")) {
                completeChange.ipc$dispatch("177081", new Object[0]);
            }
        }, (error) -> {
            IpChange errorChange = $ipChange;
            if (AndroidInstantRuntime.support(errorChange, "177088")) {
                errorChange.ipc$dispatch("177088", new Object[]{error});
                return;
            }
            // Any error from resolving the source or from the extraction is reported with code 0
            // and not rethrown.
            Trackers.sendError(0, error);
        });
    }
}
