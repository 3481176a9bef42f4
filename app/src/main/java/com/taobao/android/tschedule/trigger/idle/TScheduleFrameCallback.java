package com.taobao.android.tschedule.trigger.idle;

import android.view.Choreographer;

/**
 * Watches frames after it is posted: once SMOOTH_FRAMES frames in a row each come within
 * SMOOTH_FRAME_NANOS of the one before, the screen counts as idle and the listener is told once.
 * It stops watching after MAX_FRAMES frames without that.
 */
public class TScheduleFrameCallback implements Choreographer.FrameCallback {

    static final int SMOOTH_FRAMES = 5;
    static final long SMOOTH_FRAME_NANOS = 20_000_000L;
    static final int MAX_FRAMES = 600;

    public interface SmoothListener {
        void onSmoothChecked();
    }

    private SmoothListener mListener;
    private long mLastFrameNanos;
    private int mSmoothCount;
    private int mFrameCount;

    public void setSmoothListener(SmoothListener listener) {
        mListener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        mFrameCount++;
        if (mLastFrameNanos != 0 && frameTimeNanos - mLastFrameNanos <= SMOOTH_FRAME_NANOS) {
            mSmoothCount++;
        } else {
            mSmoothCount = 0;
        }
        mLastFrameNanos = frameTimeNanos;
        if (mSmoothCount >= SMOOTH_FRAMES) {
            if (mListener != null) {
                mListener.onSmoothChecked();
            }
            return;
        }
        if (mFrameCount < MAX_FRAMES) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
