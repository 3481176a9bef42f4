/*
 * Wraps a HandlerThread that runs render work, plus a Choreographer frame loop that calls each
 * registered vsync callback once per frame. start launches the thread, creates its handler and
 * then starts the frame loop. Posts made before start or after the thread has died are dropped.
 * Callbacks are added and removed under their own lock from any thread, and the frame loop holds
 * that lock while it calls them. runBlocked hands work off and waits on a condition, up to
 * waitTimeout milliseconds, for it to signal it is done. quit clears the callbacks, stops the
 * frame loop and then posts the looper's quit.
 */
package com.alibaba.mobile.canvas.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;

import com.alibaba.mobile.canvas.log.CLog;
import com.taobao.gcanvas.view.RenderThreadProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * GCanvas render thread wrap.
 *
 */
public class CanvasRenderThreadWrap extends RenderThreadProxy {

    /**
     * Also used as the HandlerThread's name; the no-argument constructor forms it from CRT_ and
     * the hash code.
     */
    private String name;

    private String sessionId;

    /**
     * Null until start, which is why postAtFront and postDelayed check it along with thread
     * liveness.
     */
    private Handler mHandler;

    private HandlerThread handlerThread;

    /**
     * Set and cleared by the runnables in startVsync and stopVsync; doFrame posts the next frame
     * only while it is true.
     */
    private boolean isListenVsync = false;

    /**
     * Guards vsyncCallbackList; doFrame holds it through the whole dispatch, so adds and removes
     * wait until the current frame's callbacks have run.
     */
    private final Object vsyncListlock = new Object();

    private List<VsyncCallback> vsyncCallbackList;

    private Choreographer.FrameCallback frameCallback;

    /**
     * Together with condition, used only by runBlocked to wait for the work it handed off.
     */
    private Lock lock;

    private Condition condition;

    /**
     * Milliseconds runBlocked waits before it returns even if the work has not finished.
     */
    private int waitTimeout = 2000;

    public CanvasRenderThreadWrap() {
        init("CRT_" + hashCode());
    }

    public CanvasRenderThreadWrap(String name) {
        init(name);
    }

    private void init(String name) {
        this.name = name;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        vsyncCallbackList = new ArrayList<>();
        // Created but not started here; start does that.
        handlerThread = new HandlerThread(name);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @SuppressWarnings("unused")
    public String getSessionId() {
        return sessionId;
    }

    public void start() {
        // Only the first call on a new thread does anything; calls made while it is running are
        // ignored.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // handler is ready by the time start returns.
            mHandler = new Handler(handlerThread.getLooper());
            startVsync();
        }
    }

    private void startVsync() {
        // Built once and reused, so removeFrameCallback in stopVsync removes the same instance
        // that was posted.
        if (frameCallback == null) {
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long l) {
                    // A frame that arrives after the flag is cleared calls nothing and posts
                    // nothing, which ends the loop.
                    if (isListenVsync) {
                        synchronized (vsyncListlock) {
                            for (VsyncCallback callback : vsyncCallbackList) {
                                callback.doFrame();
                            }
                        }
                        // Choreographer frame callbacks fire once per post, so each frame posts
                        // the next one.
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                    }
                }
            };
        }

        run(new Runnable() {
            @Override
            public void run() {
                isListenVsync = true;
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        });
    }

    private void stopVsync() {
        run(new Runnable() {
            @Override
            public void run() {
                isListenVsync = false;
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            }
        });
    }

    public void addVsyncCallback(VsyncCallback callback) {
        synchronized (vsyncListlock) {
            // Adds a callback at most once, comparing with equals.
            if (vsyncCallbackList.indexOf(callback) < 0) {
                vsyncCallbackList.add(callback);
            }
        }
    }

    public void removeVsyncCallback(VsyncCallback callback) {
        synchronized (vsyncListlock) {
            vsyncCallbackList.remove(callback);
        }
    }

    /**
     * Each matching callback is disposed inside the lock before it is removed; an empty or null
     * token returns at once and removes nothing.
     */
    public void removeVsyncCallbackByToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        synchronized (vsyncListlock) {
            List<VsyncCallback> removeList = new ArrayList<>();
            for (VsyncCallback callback : vsyncCallbackList) {
                if (TextUtils.equals(token, callback.getToken())) {
                    callback.dispose();
                    removeList.add(callback);
                }
            }
            vsyncCallbackList.removeAll(removeList);
        }
    }

    /**
     * Drops the callbacks without calling dispose on them, unlike removeVsyncCallbackByToken.
     */
    public void clearVsyncCallbacks() {
        synchronized (vsyncListlock) {
            vsyncCallbackList.clear();
        }
    }

    public void postAtFront(Runnable runnable) {
        if (handlerThread.isAlive() && mHandler != null) {
            // Runs ahead of work already queued; when the thread is not running, the runnable is
            // dropped without notice.
            mHandler.postAtFrontOfQueue(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMills) {
        if (handlerThread.isAlive() && mHandler != null) {
            mHandler.postDelayed(runnable, delayMills);
        }
    }

    @Override
    public boolean isOnRenderThread() {
        // Compares loopers, so it is true for code running on this wrapper's thread.
        return Looper.myLooper() == handlerThread.getLooper();
    }

    @Override
    public void post(Runnable r) {
        // Work posted while the thread is not alive is dropped without notice.
        if (handlerThread.isAlive()) {
            mHandler.post(r);
        }
    }

    public void runBlocked(final Runnable r) {
        // The wrapper signals only after r has returned, and the caller then waits on the
        // condition.
        run(new Runnable() {
            @Override
            public void run() {
                r.run();
                notifyFinish();
            }
        });
        waitForFinish();
    }

    private void notifyFinish() {
        try {
            lock.lock();
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    private void waitForFinish() {
        try {
            lock.lock();
            // Waits at most waitTimeout milliseconds; for example, work taking 3000 ms lets the
            // caller go on after 2000 ms while r keeps running. An interrupt is logged and ends
            // the wait.
            condition.await(waitTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            CLog.w("GCanvas", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Quit the render thread.
     */
    public void quit() {
        try {
            // Order matters: callbacks are cleared first so no frame calls into them, the frame
            // loop is stopped next, and the looper quit is posted last, so work already queued
            // ahead of it still runs.
            clearVsyncCallbacks();
            stopVsync();
            post(new Runnable() {
                @Override
                public void run() {
                    // quitSafely exists from API 18 on and lets messages that are already due
                    // finish; older versions use quit, which drops pending messages.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                    CLog.i("GCanvas", "CanvasRenderThread quit:" + this);
                }
            });
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Vsync callback.
     */
    public interface VsyncCallback {

        /**
         * Called on each vsync frame.
         */
        void doFrame();

        /**
         * get token
         */
        String getToken();

        /**
         * release relative resource
         */
        void dispose();
    }

}
