/*
 * Owns a reference-counted set of graphics command queues, each run on its own HandlerThread, with
 * the count and thread name prefix taken from the driver. Construction starts the threads and
 * binds one queue to each looper. Queue 0 then initializes the driver and publishes the device
 * description, while every other queue blocks on that primary task before initializing its own
 * index. When the last reference is released, each queue is detached, a driver release for its
 * index is posted to its thread, and the threads quit once pending messages drain.
 */
package com.taobao.taopai.opengl;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.tixel.api.function.Consumer;

import java.io.Closeable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GraphicsDevice
    implements Closeable
{
    /**
     * Starts at 1 for the creator. Each acquire must be matched by a release or close, and
     * reaching 0 tears the device down.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);

    private final Driver driver;
    private final HandlerThread[] threads;
    private final DefaultCommandQueue[] commandQueues;
    private Consumer<GraphicsDevice> initializedCallback;
    /**
     * Written once by queue 0 under this object's lock, and null until primary initialization
     * finishes.
     */
    private GraphicsDeviceDescription description;

    GraphicsDevice(Driver driver, Object config, @Nullable Consumer<GraphicsDevice> initializedCallback) {
        this.driver = driver;
        this.initializedCallback = initializedCallback;
        this.threads = new HandlerThread[driver.getGraphicsQueueCount()];
        this.commandQueues = new DefaultCommandQueue[threads.length];

        final String name = driver.getInstanceName();
        for (int i = 0; i < this.threads.length; ++i) {
            this.threads[i] = new HandlerThread(name + i);
            this.threads[i].start();
        }

        for (int i = 0; i < this.commandQueues.length; ++i) {
            final Looper looper = this.threads[i].getLooper();
            this.commandQueues[i] = new DefaultCommandQueue(i, looper, this.driver, this);
        }

        // The primary task is kept so secondary queues can wait on it. If it throws, their
        // task.get() throws ExecutionException and their own initialization is skipped.
        final FutureTask<?> task = new FutureTask<>(() -> doInitializePrimary(config));
        this.commandQueues[0].enqueue(task);

        for (int i = 1; i < this.commandQueues.length; ++i) {
            final DefaultCommandQueue queue = this.commandQueues[i];
            queue.enqueue(new FutureTask<>(() -> doInitialize(queue, task)));
        }
    }

    public boolean isReleased() {
        return this.refCount.get() <= 0;
    }

    public void acquire()
        throws IllegalStateException
    {
        // Incrementing first keeps the check atomic. A count already at 0 becomes 1, which fails
        // the test, so the increment is undone and the dead device stays dead.
        if (this.refCount.incrementAndGet() <= 1) {
            this.refCount.decrementAndGet();
            throw new IllegalStateException("attempting to acquire a dead instance");
        }
    }

    public void release()
        throws IllegalStateException
    {
        final int remaining = this.refCount.decrementAndGet();
        // Only the call taking the count from 1 to 0 tears down. A further release gives -1 and
        // throws.
        if (0 == remaining) {
            doRelease();
        }
        else if (remaining < 0) {
            throw new IllegalStateException("unbalanced release: " + remaining);
        }
    }

    public int getCommandQueueCount() {
        return this.commandQueues.length;
    }

    @NonNull
    public RenderOutput createWindowSurfaceRenderOutput(Object window) {
        return this.driver.createWindowRenderOutput(window);
    }

    public synchronized GraphicsDeviceDescription getDescription() {
        return this.description;
    }

    /**
     * Waits until the primary queue has initialized the description,
     * waking up at least every {@code timeout} milliseconds.
     */
    public synchronized GraphicsDeviceDescription getDescriptionWithTimeout(int timeout) {
        // A timeout of 0 makes Object.wait block until notifyAll from primary initialization. An
        // interrupt ends the wait early, so the result may still be null.
        while (null == this.description) {
            try {
                this.wait(timeout);
            } catch (InterruptedException ignored) {
                break;
            }
        }
        return this.description;
    }

    public Driver getDriver() {
        return driver;
    }

    public DefaultCommandQueue getCommandQueue(int i) {
        return this.commandQueues[i];
    }

    private void doRelease() {
        for (int i = 0; i < this.commandQueues.length; ++i) {
            final DefaultCommandQueue queue = this.commandQueues[i];
            // Clearing the slot makes getCommandQueue return null after release, while the driver
            // release still runs on the queue's own thread.
            this.commandQueues[i] = null;
            queue.handler.post(() -> doClose(queue));
        }
        for (HandlerThread thread : this.threads) {
            // quitSafely lets messages already queued, including the doClose posts above, run
            // before each looper stops.
            thread.quitSafely();
        }
    }

    public SurfaceTexture createSurfaceTexture(int external, int width, int height, SurfaceTexture.OnFrameAvailableListener listener, DefaultCommandQueue queue) {
        SurfaceTexture texture = new SurfaceTexture(external);
        texture.setDefaultBufferSize(width, height);
        // From API 21, frame callbacks are delivered on the given queue's thread. Older releases
        // choose the callback thread themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            texture.setOnFrameAvailableListener(listener, queue.handler);
        }
        else {
            texture.setOnFrameAvailableListener(listener);
        }
        return texture;
    }

    private Object doInitializePrimary(Object config)
        throws Exception
    {
        final int vendor;
        // The returned vendor value seeds the description.
        vendor = driver.initialize(0, config);

        final GraphicsDeviceDescription description = new GraphicsDeviceDescription();
        description.initialize(vendor);

        synchronized (this) {
            this.description = description;
            // Wakes threads blocked in getDescriptionWithTimeout.
            this.notifyAll();
        }

        final Consumer<GraphicsDevice> callback = this.initializedCallback;
        if (null != callback) {
            callback.accept(this);
            // The callback runs on queue 0's thread and this method is enqueued only once, so it
            // fires at most once.
            this.initializedCallback = null;
        }

        return null;
    }

    private Void doInitialize(DefaultCommandQueue queue, FutureTask<?> task)
        throws Exception
    {
        // Blocks this queue's thread until primary initialization completes, rethrowing its
        // failure.
        final Object config = task.get();
        driver.initialize(queue.index, config);

        return null;
    }

    private void doClose(DefaultCommandQueue queue) {
        driver.release(queue.index);
    }

    @Override
    public void close() {
        // With try-with-resources, close gives up one reference.
        this.release();
    }
}
