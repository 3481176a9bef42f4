/*
 * Serializes GL work onto one Looper thread through a Handler: runnables, callables and messages
 * are posted to it, and a message whose obj is a Handler.Callback is handed to that callback.
 * Setting the current surface and committing go to the driver under this queue's index and throw
 * when called off the handler thread. Fence syncs are only created when the device reports ES3
 * fence support.
 */
package com.taobao.taopai.opengl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.util.ThreadCompat;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class DefaultCommandQueue implements Handler.Callback {
    private static final String TAG = "DefaultCommandQueue";
    /**
     * Identifies this queue to the driver in setCurrent and commit.
     */
    final int index;
    final Driver driver;
    final GraphicsDevice device;
    final Handler handler;

    public DefaultCommandQueue(int index, Looper looper, Driver driver, GraphicsDevice device) {
        this.driver = driver;
        this.index = index;
        this.device = device;

        this.handler = new Handler(looper, this);
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean setCurrentSurface(RenderOutput surface) throws CalledFromWrongThreadException {
        threadGuard();
        return driver.setCurrent(index, surface);
    }

    public void enqueue(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs inline on the handler thread, so work already on the queue's thread is not delayed
     * behind pending posts.
     */
    public void enqueueOrRun(Runnable runnable) {
        if (ThreadCompat.isCurrentThread(handler)) {
            runnable.run();
        } else {
            enqueue(runnable);
        }
    }

    /**
     * The returned task completes once the handler thread runs it; get blocks until then.
     */
    public <T> FutureTask<T> enqueue(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<T>(callable);
        handler.post(task);
        return task;
    }

    /**
     * Stores the callback as the message's obj, so handleMessage below dispatches it.
     */
    public void postMessage(int what, Handler.Callback callback) {
        handler.obtainMessage(what, callback).sendToTarget();
    }

    public void postMessage(int what, int arg1, int arg2, Handler.Callback callback) {
        handler.obtainMessage(what, arg1, arg2, callback).sendToTarget();
    }

    public GraphicsDevice getDevice() {
        return device;
    }

    public boolean commit(RenderOutput surface) throws CalledFromWrongThreadException {
        threadGuard();
        return driver.commit(index, surface);
    }

    private void threadGuard() throws CalledFromWrongThreadException {
        if (!ThreadCompat.isCurrentThread(handler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The callback gets the whole message, including what and arg1/arg2.
        if (msg.obj instanceof Handler.Callback) {
            return ((Handler.Callback) msg.obj).handleMessage(msg);
        }

        // Other messages are reported as handled and dropped.
        return true;
    }

    /**
     * Check if there are any pending posts of messages with code 'what' in the message queue
     */
    public final boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    public FenceSync createFenceSync() {
        if (device.getDescription().hasFenceSyncES3()) {
            return new FenceSyncES3(this);
        }
        throw new UnsupportedOperationException("fence sync not supported");
    }

    /**
     * The fence is enqueued first and then closed.
     */
    public void enqueueAndReleaseFenceSync(FenceSync t) {
        t.enqueueTo(this);
        t.close();
    }
}
