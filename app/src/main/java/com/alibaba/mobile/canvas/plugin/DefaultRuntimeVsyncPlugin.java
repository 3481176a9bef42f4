/*
 * Drives native vsync listeners from the system Choreographer on a thread of its own. Each native
 * handle given to startListenVsync joins a shared set. The first one starts the thread and posts a
 * frame callback, and every frame then passes its frame time to each handle through nativeOnVsync
 * and posts itself again while listening stays on. stopListenVsync drops a handle and, once the
 * set is empty, removes the pending callback, quits the thread and clears the flag. The set is
 * guarded by the object's monitor, and the flag is volatile because the frame callback reads it on
 * the vsync thread.
 */
package com.alibaba.mobile.canvas.plugin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;

import com.alibaba.mobile.canvas.log.CLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Default Vsync plugin.
 * Use the Vsync callback of Android system.
 */
@SuppressWarnings("unused")
public class DefaultRuntimeVsyncPlugin extends RuntimeVsyncPlugin {

    /**
     * Volatile because doFrame reads it on the vsync thread, while start and stop write it on
     * caller threads under the monitor.
     */
    private volatile boolean isListenningVsync = false;

    /**
     * Native handles to notify; being a set, adding the same handle twice keeps one entry.
     */
    private Set<Long> listenHandles = new HashSet<>();

    /**
     * Built on the first start and set to null once listening stops, so a later start builds a
     * fresh thread.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    // Android FrameCallback.
    // Will be called when a frame arrives.
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long l) {
            // Frames are delivered before the next one is requested, and no new request is made
            // once stop has cleared the flag, so the callback chain ends there.
            dispatchVsync(l);

            if (isListenningVsync) {
                scheduleNextFrame();
            }
        }
    };

    /**
     * The monitor is held while calling into native code, so start and stop calls wait until the
     * current frame has reached every handle.
     */
    private synchronized void dispatchVsync(long l) {
        for (Long handle : listenHandles) {
            nativeOnVsync(handle, l);
        }
    }

    @Override
    public synchronized void startListenVsync(long vsyncHandle) {
        // Read before the add, so isFirst is true only when the set was empty before this call.
        boolean isFirst = listenHandles.size() > 0 ? false : true;

        listenHandles.add(vsyncHandle);

        // A call made while already listening just adds its handle; only a start with no earlier
        // handles creates the thread and asks for a frame.
        if (!isListenningVsync) {
            isListenningVsync = true;
            if (isFirst) {
                CLog.i("GCanvas", "DefaultVsyncPlugin: start listen system vsync");
                createVsyncThread();
                scheduleNextFrame();
            }
        }
    }

    @Override
    public synchronized void stopListenVsync(long vsyncHandle) {
        for (Long handle : listenHandles) {
            // The Long is unboxed for ==, so handles compare by value; the break right after
            // remove keeps the iterator from going on over a set that has just changed.
            if (handle == vsyncHandle) {
                listenHandles.remove(handle);
                break;
            }
        }

        // The callback removal is posted to the vsync thread before that thread is asked to quit,
        // and quitSafely still runs that already-posted removal before its looper stops.
        if (isListenningVsync && listenHandles.size() <= 0) {
            CLog.i("GCanvas", "DefaultVsyncPlugin: stop listen system vsync");
            cancelNextFrame();
            quitVsyncThread();
            isListenningVsync = false;
        }
    }

    private void createVsyncThread() {
        // A thread is built only when none exists; the handler is bound to its looper, so posted
        // work and the Choreographer callbacks run there.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("CanvasVsync");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    @SuppressLint("NewApi")
    private void quitVsyncThread() {
        // Any exception while quitting is logged and swallowed, and the fields are cleared so the
        // next start makes a new thread.
        try {
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
                handler = null;
            }
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
    }

    private void handleRunnable(final Runnable r) {
        // Runs inline when already on the vsync thread and posts otherwise, so
        // Choreographer.getInstance() in the runnables returns that thread's instance.
        if (Looper.myLooper() == handler.getLooper()) {
            r.run();
        } else {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.run();
                    }
                });
            }
        }
    }

    private void scheduleNextFrame() {
        handleRunnable(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        });
    }

    private void cancelNextFrame() {
        handleRunnable(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            }
        });
    }
}
