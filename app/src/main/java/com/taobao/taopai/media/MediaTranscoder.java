/*
 * Wraps a native transcoding instance that is bound to a native message queue. Callers set source
 * and destination paths, call start, may call stop, and call close to release the handle.
 * Completion arrives as a WHAT_FINISH message through handleMessage. That marks the transcoder
 * finished and passes the result code to the Client. Only a successful start clears the finished
 * flag.
 */
package com.taobao.taopai.media;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;

public class MediaTranscoder implements Handler.Callback, Closeable {

    private final static String TAG = "MediaTranscoder";

    public static interface Client {

        public abstract void onFinish(MediaTranscoder self, int result);
    }

    private final static int WHAT_FINISH = 0;

    /**
     * Native instance handle; close sets it to zero, so later close and finalize calls return
     * early.
     */
    private long nPtr;

    private final Client client;

    /**
     * Set by onFinish and cleared only when start returns 0, so a failed start leaves the previous
     * value in place.
     */
    private boolean finished;

    public MediaTranscoder(MessageQueue queue, Client client) {
        this.client = client;
        this.nPtr = this.nInitialize(queue.getNativeHandle());
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setSourcePath(File sourcePath) {
        nSetSourceURL(nPtr, sourcePath.getAbsolutePath());
    }

    public void setDestPath(File destPath) {
        nSetDestURL(nPtr, destPath.getAbsolutePath());
    }

    /**
     * Returns the native result code unchanged, where 0 means started.
     */
    public int start() {
        int result = this.nStart(nPtr);
        if (0 == result) {
            this.finished = false;
        }
        return result;
    }

    public void stop() {
        this.nStop(nPtr);
    }

    @Override
    public void close() {
        if (0 == this.nPtr) {
            return;
        }
        this.nClose(this.nPtr);
        this.nPtr = 0;
    }

    @Override
    protected void finalize() {
        this.close();
    }

    /**
     * The flag is set before the callback runs, so a Client that calls isFinished inside onFinish
     * sees true.
     */
    private void onFinish(int result) {
        this.finished = true;
        Client client = this.client;
        if (null != client) {
            client.onFinish(this, result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Exceptions thrown while dispatching, including from the Client callback, are logged
        // instead of escaping to the looper. True is returned for every message, whatever its what
        // value.
        try {
            switch (msg.what) {
            case WHAT_FINISH:
                onFinish(msg.arg1);
            }
        } catch (Throwable e) {
            Log.e(TAG, "uncaught exception", e);
        }

        return true;
    }

    private static native void nSetSourceURL(long nPtr, String path);

    private static native void nSetDestURL(long nPtr, String url);

    private native long nInitialize(long nCodeQueue);

    private static native int nStart(long nInstance);

    private static native void nStop(long nInstance);

    private static native void nClose(long nInstance);
}
