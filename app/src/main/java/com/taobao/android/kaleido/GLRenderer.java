package com.taobao.android.kaleido;

import android.opengl.GLSurfaceView;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs three task queues once per frame, always in the order pre-draw, draw, post-draw, and
 * reports how long the whole pass took.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    private final GRenderContext mRenderContext;
    private GRenderSource mSource = null;

    private final Queue<Runnable> mPreDrawQueue;
    private final Queue<Runnable> mDrawQueue;
    private final Queue<Runnable> mPostDrawQueue;

    public GLRenderer(GRenderContext context) {
        mRenderContext = context;

        mPreDrawQueue = new LinkedList<>();
        mDrawQueue = new LinkedList<>();
        mPostDrawQueue = new LinkedList<>();
    }

    public void setSource(GRenderSource source) {
        mSource = source;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // GLSurfaceView calls this after the surface is created and on every size change, so the
        // source is re-run on each of them.
        if (mSource != null) {
            mSource.proceed(true, false);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The frame interval is taken before the queues run. It measures the time between
        // successive draw calls, not the cost of the queues.
        mRenderContext.getPerformance().recordFrame();
        long start = System.nanoTime();
        runAll(mPreDrawQueue);
        runAll(mDrawQueue);
        runAll(mPostDrawQueue);
        long elapse = System.nanoTime() - start;
        mRenderContext.getPerformance().commitRenderQueue(elapse);
    }

    private void runAll(Queue<Runnable> queue) {
        // The lock is held while tasks run, so another thread posting to this queue waits until it
        // drains. A task that posts to its own queue re-enters the lock and runs in this same
        // pass.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    protected boolean isPreDrawQueueEmpty() {
        synchronized (mPreDrawQueue) {
            return mPreDrawQueue.isEmpty();
        }
    }

    protected void runOnPreDraw(Runnable r) {
        synchronized (mPreDrawQueue) {
            mPreDrawQueue.add(r);
        }
    }

    protected boolean isDrawQueueEmpty() {
        synchronized (mDrawQueue) {
            return mDrawQueue.isEmpty();
        }
    }

    protected void runOnDraw(Runnable r) {
        synchronized (mDrawQueue) {
            mDrawQueue.add(r);
        }
    }

    protected boolean isPostDrawQueueEmpty() {
        synchronized (mPostDrawQueue) {
            return mPostDrawQueue.isEmpty();
        }
    }

    protected void runOnPostDraw(Runnable r) {
        synchronized (mPostDrawQueue) {
            mPostDrawQueue.add(r);
        }
    }

    /**
     * Pending tasks are dropped without running.
     */
    public void clear() {
        mPreDrawQueue.clear();
        mDrawQueue.clear();
        mPostDrawQueue.clear();
    }
}
