/*
 * Java handle for a native message queue created at construction and tracked by nPtr. When a
 * Handler is given, a posted task attaches the native side to that handler's thread, and execute
 * then insists on being called there; without a handler, execute runs on any thread. release frees
 * the native queue once and zeroes nPtr, posting the free when called on the handler's thread.
 * finalize only logs a leak when release was never called.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

public class MessageQueue {
    private static final String TAG = "MessageQueue";

    private final Handler handler;
    private long nPtr;

    public MessageQueue() {
        this(null);
    }

    public MessageQueue(@Nullable Handler handler) {
        this.handler = handler;

        this.nPtr = nInitialize();

        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nAttachCurrentThread(nPtr);
                }
            });
        }
    }

    public long getNativeHandle() {
        return nPtr;
    }

    public boolean isCurrentThread() {
        // With no handler there is no owning thread, so this returns false and ensureCurrentThread
        // always throws.
        if (null == handler) {
            return false;
        }

        return handler.getLooper() == Looper.myLooper();
    }

    public void ensureCurrentThread() {
        if (!isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    public void execute() throws CalledFromWrongThreadException {
        if ((null != handler) && !isCurrentThread()) {
            throw new CalledFromWrongThreadException();
        }

        nExecute(nPtr);
    }

    /**
     * Unlike execute, this makes no thread check.
     */
    public void executeUntil(long deadline) {
        nExecuteUntil(nPtr, deadline);
    }

    public void release() {
        if (0 == nPtr) {
            return;
        }

        if ((null != handler) && (handler.getLooper() == Looper.myLooper())) {
            // Captured because nPtr is zeroed below before the posted task runs.
            final long ptr = nPtr;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nRelease(ptr);
                }
            });
        } else {
            nRelease(nPtr);
        }

        nPtr = 0;
    }

    @Override
    protected void finalize() {
        if (0 == nPtr) {
            return;
        }
        Log.e(TAG, "LEAK " + this);
    }

    static private native long nInitialize();

    static private native boolean nAttachCurrentThread(long nPtr);

    static private native void nExecute(long nPtr);

    static private native void nExecuteUntil(long nPtr, long deadline);

    static private native void nRelease(long nPtr);
}
