/*
 * Drives native rendering from display vsync. begin() dispatches one vsync straight away, then
 * posts a Choreographer frame callback that forwards each frame time to the bridge and posts
 * itself again. end() removes the callback and clears isListeningVSYNC. doFrame checks that flag
 * before doing anything. Choreographer.getInstance() needs a thread with a Looper, so begin and
 * end belong on such a thread.
 */
package com.taobao.android.fcanvas.integration;

import android.os.Build;
import android.view.Choreographer;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.android.fcanvas.integration.bridge.FCanvasJNIBridge;

public abstract class VsyncScheduler {
    @NonNull
    public static VsyncScheduler createInstance(@NonNull FCanvasJNIBridge fCanvasJNIBridge, boolean fixedFrameRate30) {
        return new ContinuouslyModeVSyncWaiterImpl(fCanvasJNIBridge, fixedFrameRate30);
    }

    public abstract void begin();

    public abstract void end();

    public abstract void setFixedFrameRate(boolean fixedFrameRate30);

    public static class ContinuouslyModeVSyncWaiterImpl extends VsyncScheduler {
        private ContinuouslyModeVSyncWaiterImpl(FCanvasJNIBridge fCanvasJNIBridge, boolean fixedFrameRate30) {
            mFCanvasJNIBridge = fCanvasJNIBridge;
            useFixedFrameRate30 = fixedFrameRate30;
        }

        private boolean useFixedFrameRate30;
        private final FCanvasJNIBridge mFCanvasJNIBridge;
        private volatile boolean isListeningVSYNC = false;
        private Choreographer.FrameCallback mFrameCallback;
        private long lastFrameTimeNanos;
        private static final int DEFAULT_REFRESH_RATE = 30;
        /**
         * This is 1,000,000,000 / 30, or 33,333,333 ns between dispatched frames.
         */
        private static final long FRAME_TIME_NANOS = 1000000000L / DEFAULT_REFRESH_RATE;

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void begin() {
            if (!isListeningVSYNC && mFCanvasJNIBridge != null) {
                mFrameCallback = new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        if (isListeningVSYNC) {
                            if (useFixedFrameRate30) {
                                // A zero last time lets the first frame through. On a 60 Hz
                                // display, a frame 16.7 ms after the last dispatch is skipped, and
                                // one about 33.3 ms after is dispatched.
                                if (lastFrameTimeNanos == 0 || (frameTimeNanos - lastFrameTimeNanos) >= FRAME_TIME_NANOS) {
                                    mFCanvasJNIBridge.dispatchVsync(frameTimeNanos);
                                    lastFrameTimeNanos = frameTimeNanos;
                                }
                            } else {
                                mFCanvasJNIBridge.dispatchVsync(frameTimeNanos);
                            }
                            // Choreographer callbacks fire only once, so the callback reposts
                            // itself even when the frame was skipped.
                            scheduleNextFrame();
                        }
                    }
                };
                // Dispatch an initial vsync right away, then follow the Choreographer
                mFCanvasJNIBridge.dispatchVsync(System.nanoTime());
                // The flag must be true before the callback runs, or doFrame would neither
                // dispatch nor repost.
                isListeningVSYNC = true;
                scheduleNextFrame();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void end() {
            if (isListeningVSYNC && mFrameCallback != null) {
                // This removes the pending post, so the callback chain stops.
                Choreographer.getInstance().removeFrameCallback(mFrameCallback);
                isListeningVSYNC = false;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        private void scheduleNextFrame() {
            if (mFrameCallback != null) {
                Choreographer.getInstance().postFrameCallback(mFrameCallback);
            }
        }

        @Override
        public void setFixedFrameRate(boolean useFixedFrameRate30) {
            // The new mode applies from the next doFrame, and lastFrameTimeNanos is kept.
            this.useFixedFrameRate30 = useFixedFrameRate30;
        }
    }
}
