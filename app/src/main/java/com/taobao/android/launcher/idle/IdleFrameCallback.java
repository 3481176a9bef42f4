package com.taobao.android.launcher.idle;

import android.view.Choreographer;

/**
 * Watches the frames after launch and runs the idle task once several frames in a row came on
 * time, or once the longest wait has passed.
 */
final class IdleFrameCallback implements Choreographer.FrameCallback {
    private static final long FRAME_NANOS = 16_666_667L;
    private static final int IDLE_FRAMES = 5;
    private static final long MAX_WAIT_NANOS = 10_000_000_000L;

    private final long startNanos;
    private final Runnable idleTask;
    private long lastFrameNanos;
    private int smoothFrames;

    IdleFrameCallback(long startNanos, Runnable idleTask) {
        this.startNanos = startNanos;
        this.idleTask = idleTask;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0 && frameTimeNanos - lastFrameNanos <= 2 * FRAME_NANOS) {
            smoothFrames++;
        } else {
            smoothFrames = 0;
        }
        lastFrameNanos = frameTimeNanos;
        if (smoothFrames >= IDLE_FRAMES || frameTimeNanos - startNanos >= MAX_WAIT_NANOS) {
            idleTask.run();
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
