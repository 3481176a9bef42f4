/*
 * Lazily starts one shared background HandlerThread for map animation and exposes its Looper, so
 * callers can build Handlers that run animation work off the main thread. Double-checked locking
 * on the volatile instance creates the thread once per process.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * H5地图动画线程
 */
public class H5AnimationThread {
    //instance
    private static volatile H5AnimationThread sInstance;


    public static H5AnimationThread getInstance() {
        if (sInstance == null) {
            synchronized (H5AnimationThread.class) {
                if (sInstance == null) {
                    sInstance = new H5AnimationThread();
                }
            }
        }
        return sInstance;
    }

    //thread
    private final HandlerThread mAnimationThread;


    /**
     * constructor
     */
    private H5AnimationThread() {
        mAnimationThread = new HandlerThread("RVEmbedMapView-Animation");
        // The thread is started here so that getLooper, which waits until the looper is prepared,
        // finds it running.
        mAnimationThread.start();
    }


    /**
     * get the animation looper
     *
     * @return Looper
     */
    public Looper getLooper() {
        return mAnimationThread.getLooper();
    }
}
