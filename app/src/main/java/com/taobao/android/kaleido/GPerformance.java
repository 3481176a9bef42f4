package com.taobao.android.kaleido;

/**
 * start() and end() share one timestamp, so only one interval can be open at a time per instance.
 */
public class GPerformance {
    private static volatile PerformanceCallback sPerformanceCallback;

    public static void setPerformanceCallback(PerformanceCallback performanceCallback) {
        sPerformanceCallback = performanceCallback;
    }

    private static final double NANO_MILL = 1000000.0;
    private long mTmpLastTime;

    private int mYuvCount;
    private long mYuvConvTime;

    private int mSetFrameCount;
    private long mSetFrameTime;

    private int mProceedCount;
    private long mProceedTime;

    private int mRenderQueueCount;
    private long mRenderQueueTime;

    private long mLastFrameTime;
    private long mFrameCount;
    private long mFrameConsume;

    public void start() {
        mTmpLastTime = System.nanoTime();
    }

    public long end() {
        return System.nanoTime() - mTmpLastTime;
    }

    public void commitYuv() {
        // The "<= 1000" check lets the count reach 1001, then stops. Averages cover only the
        // earliest samples, and the sums stay bounded.
        if (mYuvCount <= 1000) {
            mYuvCount += 1;
            mYuvConvTime += end();
        }
    }

    public void commitProceed() {
        if (mProceedCount <= 1000) {
            mProceedCount += 1;
            mProceedTime += end();
        }
    }

    public void commitSetFrame() {
        if (mSetFrameCount <= 1000) {
            mSetFrameCount += 1;
            mSetFrameTime += end();
        }
    }

    public void commitRenderQueue(long elapse) {
        if (mRenderQueueCount <= 1000) {
            mRenderQueueCount += 1;
            mRenderQueueTime += elapse;
        }
    }

    public void recordFrame() {
        long lastFrameTime = mLastFrameTime;
        mLastFrameTime = System.nanoTime();
        // The first call only sets the baseline, so N calls yield N-1 intervals.
        if (lastFrameTime != 0) {
            mFrameCount += 1;
            mFrameConsume = mFrameConsume + mLastFrameTime - lastFrameTime;
        }
    }

    public void commit() {
        // The callback sees the raw counters before they are logged.
        if (sPerformanceCallback != null) {
            sPerformanceCallback.onCommit(this);
        }

        // Times are in nanoseconds, and the long division truncates before conversion. For
        // example, 1,000,000,000 ns over 60 frames gives 16,666,666 ns, which is 16.67 ms or 60.0
        // fps.
        GLogUtil.df("Performance",
                "\n"
                        + "frame count: %d, fps: %.1f\n"
                        + "yuv conv: %.1f\n"
                        + "set frame: %.1f\n"
                        + "render queue: %.1f\n"
                        + "proceed: %.1f\n",
                mFrameCount, 1000.0 / (mFrameConsume / mFrameCount / NANO_MILL),
                mYuvConvTime / mYuvCount / NANO_MILL,
                mSetFrameTime / mSetFrameCount / NANO_MILL,
                mRenderQueueTime / mRenderQueueCount / NANO_MILL,
                mProceedTime / mProceedCount / NANO_MILL
        );
    }

    public interface PerformanceCallback {
        void onCommit(GPerformance performance);
    }
}
