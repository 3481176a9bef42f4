/*
 * Keeps the most recent 4096 frame samples in a ring so that a time window of them can be pulled
 * out for analysis. add writes at writeIndex and overwrites the oldest entry once the ring is
 * full. samplesInWindow walks the stored entries from oldest to newest. Both methods are
 * synchronized on the buffer, so a writer and a reader on different threads see a matching index
 * and count.
 */
package com.lorradex.jank;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定容量帧样本环形缓冲
 */
@VersionInfo(version = {0, 1, 658, 21})
public final class SampleBuffer {
    private static transient IpChange $ipChange;
    public final FrameSample[] samples = new FrameSample[4096];
    // Slot that the next add writes; once the ring is full, this slot also holds the oldest
    // sample.
    public int writeIndex = 0;
    // Number of filled slots, which stops growing at 4096.
    public int sampleCount = 0;

    public synchronized void add(FrameSample frameSample) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189837")) {
            ipChange.ipc$dispatch("189837", new Object[]{this, frameSample});
        } else if (frameSample != null) {
            this.samples[this.writeIndex] = frameSample;
            this.writeIndex++;
            if (this.writeIndex >= this.samples.length) {
                this.writeIndex = 0;
            }
            if (this.sampleCount < this.samples.length) {
                this.sampleCount++;
            }
        }
    }

    public synchronized List<FrameSample> samplesInWindow(long startMs, long endMs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "189851")) {
            return (List) ipChange.ipc$dispatch("189851", new Object[]{this, Long.valueOf(startMs), Long.valueOf(endMs)});
        }
        ArrayList result = new ArrayList();
        // An empty or reversed window returns a new empty list, never null.
        if (endMs <= startMs || this.sampleCount <= 0) {
            return result;
        }
        // Oldest stored sample
        int start = this.writeIndex - this.sampleCount;
        // With the ring full and writeIndex at 10, start is 10 - 4096 + 4096 = 10; with 5 samples
        // and writeIndex at 5, start is 0.
        if (start < 0) {
            start += this.samples.length;
        }
        for (int offset = 0; offset < this.sampleCount; offset++) {
            int index = start + offset;
            if (index >= this.samples.length) {
                index -= this.samples.length;
            }
            FrameSample frameSample = this.samples[index];
            if (frameSample != null) {
                long timestampMs = frameSample.getTimestampMs();
                // The window excludes startMs and includes endMs, so adjacent windows that share a
                // boundary never both contain a sample.
                if (timestampMs > startMs && timestampMs <= endMs) {
                    result.add(frameSample);
                }
            }
        }
        return result;
    }
}
