/*
 * Trims a coded sample stream to an in/out window by dropping samples rather than re-encoding. The
 * seek target is the in point, and sample times are shifted back by it while composition times
 * pass through. feedSample returns 0 to keep going and 3 once the first sync frame at or after the
 * out point arrives. After that it keeps returning 3 until reset clears the latch.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * basic in-out point support by dropping/ignoring out-of-range samples
 */
public class CodedSampleTrimmer implements SeekingTimeEditor {
    private static transient IpChange $ipChange;
    private final long inPointUs;
    private final long outPointUs;

    /**
     * Latch set on the first sync frame at or past the out point; feedSample then answers 3
     * without looking at the time.
     */
    private boolean endOfStream;

    static {
        ReportUtil.addClassCallTime(622818886);
        ReportUtil.addClassCallTime(856281877);
    }

    public CodedSampleTrimmer(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    @Override
    public long getSeekTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178542")) {
            return (Long) change.ipc$dispatch("178542", new Object[]{this});
        }
        return inPointUs;
    }

    @Override
    public long getSampleTime(long presentationTimeUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178520")) {
            return (Long) change.ipc$dispatch("178520", new Object[]{this, presentationTimeUs});
        }
        // Example with in 2,000,000: pts 2,500,000 maps to 500,000, and samples before the in
        // point map to negative times.
        return presentationTimeUs - inPointUs;
    }

    @Override
    public long getCompositionTime(long presentationTimeUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178493")) {
            return (Long) change.ipc$dispatch("178493", new Object[]{this, presentationTimeUs});
        }
        return presentationTimeUs;
    }

    @Override
    public int feedSample(long presentationTimeUs, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178475")) {
            return (Integer) change.ipc$dispatch("178475", new Object[]{this, presentationTimeUs, flags});
        }
        if (endOfStream) {
            return 3;
        }

        if (outPointUs <= presentationTimeUs) {
            // Non-sync frames past the out point still get 0, so the stream ends only at a key
            // frame. With out 5,000,000, a non-sync 5,100,000 gives 0 and a sync 5,200,000 gives
            // 3.
            if (0 < (flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME)) {
                endOfStream = true;
                return 3;
            }
        }

        return 0;
    }

    @Override
    public int feedEndOfStream(long presentationTimeUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178461")) {
            return (Integer) change.ipc$dispatch("178461", new Object[]{this, presentationTimeUs});
        }
        // Returns 3 for any time.
        return 3;
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178557")) {
            change.ipc$dispatch("178557", new Object[]{this});
            return;
        }
        // Clears only the latch; the in and out points are final and stay unchanged.
        endOfStream = false;
    }
}
