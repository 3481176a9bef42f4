/*
 * Times face detection per frame for callers that ask, and forwards every begin and end event to
 * the wrapped callback before doing anything else. start marks the collector active, adds a
 * listener and arms a timeout on a Handler bound to the constructing thread. While active,
 * onDetectBegin cancels the timeout, stamps the frame start and checks whether the current slice
 * has run out; onDetectEnd adds the frame's duration to running totals. When a slice closes, or
 * the timeout fires first, each listener gets one FaceCollectorInfo, the list is cleared and the
 * collector goes inactive until start is called again.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetectCollector implements Handler.Callback, AbstractVisionWorker.StatisticsCallback {
    private static final String TAG = "FaceDetectCollector";

    public static final int FACE_DETECT_TIMEOUT_WHAT = 0x6e;
    public static final long FACE_DETECT_TIMEOUT = 1500;    // 单位：毫秒

    /**
     * A slice closes at the first onDetectBegin at least this long after the slice began.
     */
    private long frameDetectSliceDuration = 1000;  // 单位：毫秒

    private long frameDetectStartTimestamp;
    private long frameDetectSliceTimestamp;
    private long frameDetectTimeAccu;
    private int frameDetectCounter;

    private final AbstractVisionWorker.StatisticsCallback next;

    private AtomicBoolean mActived = new AtomicBoolean(false);

    private List<OnFaceCollectorListener> mOnFaceCollectorListeners = new CopyOnWriteArrayList<>();

    /**
     * Guards onDetectEnd so an end event whose begin arrived while inactive is not counted.
     */
    private AtomicBoolean mOnceDetectBegin = new AtomicBoolean(false);

    private boolean mIsInitSliceTimestamp = false;

    private Handler mHandler = new Handler(this);

	public FaceDetectCollector(AbstractVisionWorker.StatisticsCallback next) {
		this.next = next;
	}

	public void start(OnFaceCollectorListener listener) {
	    mActived.set(true);
        mOnFaceCollectorListeners.add(listener);

        // A pending timeout is not re-armed, so a listener added later shares the earlier
        // deadline.
        if (!mHandler.hasMessages(FACE_DETECT_TIMEOUT_WHAT)) {
            mHandler.sendEmptyMessageDelayed(FACE_DETECT_TIMEOUT_WHAT, FACE_DETECT_TIMEOUT);
        }
    }

	@Override
	public void onDetectBegin(long timestamp) {
		next.onDetectBegin(timestamp);

        if (!mActived.get()) {
            mOnceDetectBegin.set(false);
            return;
        }

        mOnceDetectBegin.set(true);

        // Any begin while active proves detection is running, so the empty-result timeout is
        // dropped.
        mHandler.removeMessages(FACE_DETECT_TIMEOUT_WHAT);

		long currentTimestamp = nowMillis();

        // The first begin of a slice sets its start, so that call sees elapsed 0 and never closes
        // it.
        if (!mIsInitSliceTimestamp) {
            mIsInitSliceTimestamp = true;
            frameDetectSliceTimestamp = currentTimestamp;
        }

		frameDetectStartTimestamp = currentTimestamp;

		finishFrameDetectSlice(currentTimestamp);
	}

	@Override
	public void onDetectEnd(long timestamp) {
		next.onDetectEnd(timestamp);

		if (!mActived.get()) {
            return;
        }

        // An end with no active begin before it has no valid start timestamp to subtract.
        if (!mOnceDetectBegin.get()) {
		    return;
        }

		long duration = nowMillis() - frameDetectStartTimestamp;

		frameDetectCounter++;
		frameDetectTimeAccu += duration;
	}

	private static long nowMillis() {
		return SystemClock.uptimeMillis();
	}

	/**
	 * Example: begins at 0, 300, 700 and 1050 ms, each detection taking 20 ms; at 1050 the elapsed
	 * 1050 is at least 1000, so listeners get time 60 and count 3, the three ends already seen.
	 */
	private void finishFrameDetectSlice(long currentTime) {
		long elapsed = currentTime - frameDetectSliceTimestamp;

		if (elapsed >= frameDetectSliceDuration) {
			onFrameDetectBatchEnd(elapsed);

            mIsInitSliceTimestamp = false;

			frameDetectTimeAccu = 0;
			frameDetectCounter = 0;
		}
	}

	private void onFrameDetectBatchEnd(long elapsed) {
        double time = frameDetectTimeAccu;
        int count = frameDetectCounter;

        // Going inactive here means later frames are ignored until start is called again.
        mActived.set(false);

        FaceCollectorInfo info = new FaceCollectorInfo(time, count);
        for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
            listener.onCollectorComplete(info);
        }

        // Each listener is notified once; it must call start again for another measurement.
        mOnFaceCollectorListeners.clear();

        Log.d(TAG, "time = " + time + "   count = " + count);
	}

    @Override
    public boolean handleMessage(Message msg) {
	    if (msg.what == FACE_DETECT_TIMEOUT_WHAT) {
            // No begin arrived within the timeout, so listeners get an info with time 0 and count
            // 0.
            mActived.set(false);

            for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
                listener.onCollectorComplete(new FaceCollectorInfo());
            }

            mOnFaceCollectorListeners.clear();
        }

        return false;
    }

    public static class FaceCollectorInfo {
	    public double time;

	    public int count;

        public FaceCollectorInfo() {

        }

	    public FaceCollectorInfo(double time, int count) {
	        this.time = time;
	        this.count = count;
        }
    }

    public interface OnFaceCollectorListener {
	    void onCollectorComplete(FaceCollectorInfo info);
    }
}
