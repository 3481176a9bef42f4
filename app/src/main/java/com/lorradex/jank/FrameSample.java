/*
 * Immutable record of one frame gap as emitted by FrameMonitor: its length in milliseconds, how
 * many display periods were skipped within it, and the wall-clock time it was delivered.
 * JankAnalyzer reads the cost and the skipped count, and SampleBuffer selects samples by their
 * timestamp.
 */
package com.lorradex.jank;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 单帧采样值对象
 */
@VersionInfo(version = {0, 1, 658, 23})
public final class FrameSample {
    private static transient IpChange $ipChange;
    // Milliseconds between this frame and the previous one, truncated toward zero.
    public final int frameCostMs;
    // Whole display periods beyond the first within that gap, never negative when built by
    // FrameMonitor.
    public final int skippedFrames;
    // As FrameMonitor sets it, this is System.currentTimeMillis at delivery, not the Choreographer
    // frame time.
    public final long timestampMs;

    public FrameSample(int frameCostMs, int skippedFrames, long timestampMs) {
        this.frameCostMs = frameCostMs;
        this.skippedFrames = skippedFrames;
        this.timestampMs = timestampMs;
    }

    public int getFrameCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189844")) {
            return ((Integer) ipChange.ipc$dispatch("189844", new Object[]{this})).intValue();
        }
        return this.frameCostMs;
    }

    public int getSkippedFrames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189830")) {
            return ((Integer) ipChange.ipc$dispatch("189830", new Object[]{this})).intValue();
        }
        return this.skippedFrames;
    }

    public long getTimestampMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189836")) {
            return ((Long) ipChange.ipc$dispatch("189836", new Object[]{this})).longValue();
        }
        return this.timestampMs;
    }
}
