/*
 * Base class for recorders that holds four optional listeners, for state change, progress,
 * completion and error, and lets subclasses fire them through protected dispatch methods. Each
 * dispatch does nothing while its listener is unset, and setting a listener replaces the earlier
 * one. getState and close are left to subclasses.
 */
package com.taobao.tixel.api.media;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;

public abstract class MediaRecorder2 implements Closeable {
    /**
     * State codes for getState; STOPPED is 0, so a zero-valued state reads as stopped.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPING = 2;
    public static final int STATE_STARTING = 3;

    private OnEventCallback<MediaRecorder2, Void> onStateChangedCallback;

    static {
        ReportUtil.addClassCallTime(1413029640);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public abstract int getState();
    
    /**
     * Takes the nested OnProgressCallback declared below, not the generic one in this package;
     * passing null turns progress dispatch off.
     */
    public void setOnProgressCallback(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    private OnProgressCallback onProgressCallback;

    protected void dispatchProgress(int progressMs) {
        if (null != this.onProgressCallback) {
            this.onProgressCallback.onProgress(this, progressMs);
        }
    }

    public void setOnStateChangedCallback(OnEventCallback<MediaRecorder2, Void> onStateChangedCallback) {
        this.onStateChangedCallback = onStateChangedCallback;
    }

    /**
     * Final, so subclasses cannot change it; the payload is typed Void, so null is the only value
     * passed, and the new state is read through getState.
     */
    protected final void dispatchStateChanged() {
        if (null != this.onStateChangedCallback) {
            this.onStateChangedCallback.onEvent(this, null);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback) {
        this.onCompletionCallback = onCompletionCallback;
    }

    private OnCompletionCallback onCompletionCallback;

    protected void dispatchComplete() {
        if (null != onCompletionCallback) {
            onCompletionCallback.onCompletion(this);
        }
    }

    public void setOnErrorCallback(OnErrorCallback onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
    }

    private OnErrorCallback onErrorCallback;

    /**
     * Passes the subclass's what code and cause on unchanged; with no listener set, the error is
     * dropped.
     */
    protected void dispatchError(int what, Throwable cause) {
        if (null != onErrorCallback) {
            onErrorCallback.onError(this, what, cause);
        }
    }

    @Override
    public abstract void close();

    public interface OnCompletionCallback {
        /**
         * Called to indicate that the recording has successfully completed.
         */
        void onCompletion(MediaRecorder2 recorder);
    }

    public interface OnProgressCallback {
        void onProgress(MediaRecorder2 recorder, int progressMs);
    }

    public interface OnErrorCallback {
        void onError(MediaRecorder2 recorder, int what, Throwable error);
    }
}
