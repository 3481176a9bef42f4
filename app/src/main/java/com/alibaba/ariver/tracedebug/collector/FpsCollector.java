/*
 * Estimates the main thread's frame rate from Choreographer frame callbacks. enable and disable
 * post to the main thread to register or remove a callback that re-posts itself every frame. The
 * callback counts frames, and once more than mInterval milliseconds have passed since the window
 * start it stores frames per second in mCurrentFps, which getLiteProcessFps returns. Below API 16
 * nothing is registered, so the reading stays at its initial 60.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

public class FpsCollector {

    private static final String TAG = "AriverTraceDebug:" + FpsCollector.class.getSimpleName();

    private long mFrameStartTime = 0;
    private int mFramesRendered = 0;
    /**
     * Volatile because the callback writes it on the main thread while getLiteProcessFps may be
     * called from another thread; it reads 60 until the first window closes.
     */
    private volatile int mCurrentFps = 60;
    /**
     * Minimum window length in milliseconds before a new rate is computed.
     */
    private int mInterval = 200;

    public int getLiteProcessFps() {
        return mCurrentFps;
    }

    public void enable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    return;
                }
                try {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable.toString());
                }
            }
        });
    }

    public void disable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Zeroing the start time makes the next enable begin a fresh window instead of
                // counting the time spent disabled.
                mFrameStartTime = 0;
                mFramesRendered = 0;
                if (Build.VERSION.SDK_INT >= 16) {
                    try {
                        Choreographer.getInstance().removeFrameCallback(frameCallback);
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, throwable);
                    }
                }
            }
        });
    }

    /**
     * The first frame only sets the window start, and each later frame is counted. Example: 13
     * frames counted 216 ms after the start give 1000 * 13 / 216 = 60.2, stored as 60, and the
     * window restarts at that frame.
     */
    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long curTime = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            if (mFrameStartTime > 0) {
                long spendTime = curTime - mFrameStartTime;
                mFramesRendered += 1;

                if (spendTime > mInterval) {
                    double fps = (1000 * mFramesRendered) / (double) spendTime;
                    mCurrentFps = (int) fps;
                    mFrameStartTime = curTime;
                    mFramesRendered = 0;
                }
            } else {
                mFrameStartTime = curTime;
            }
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                try {
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable.toString());
                }

            }
        }
    };
}
