/*
 * Repeats a whole audio segment from an in point until an out point on the output timeline.
 * baseTimeUs starts at the in point and grows by the segment duration on each end-of-stream, and
 * composition times are sample timestamps shifted by it. reset restores that starting state.
 */
package com.taobao.taopai.mediafw.impl;

public class AudioRepeater implements SeekingTimeEditor {
    // configurations
    private final long inPointUs;
    private final long outPointUs;

    // state
    private long baseTimeUs;
    private long segmentDurationUs;

    public AudioRepeater(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
        this.baseTimeUs = inPointUs;
    }

    @Override
    public long getSeekTime() {
        // While baseTimeUs is negative the seek starts at -inPointUs, e.g. in point -200,000 gives
        // 200,000; otherwise it starts at 0.
        return baseTimeUs < 0 ? -inPointUs : 0; // convert negative timestamp to positive
    }

    @Override
    public long getSampleTime(long packetTimeUs) {
        // The segment length is unknown until the first end-of-stream, so no wrapping happens
        // before it. Afterwards, segment 3,000,000 and packet time 7,000,000 give 1,000,000 plus
        // the in point.
        return 0 == segmentDurationUs
                ? (packetTimeUs + inPointUs)
                : (packetTimeUs % segmentDurationUs) + inPointUs
                ;
    }

    @Override
    public int feedSample(long timestampUs, int sampleFlags) {
        long presentationTimeUs = getCompositionTime(timestampUs);
        if (presentationTimeUs >= outPointUs) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public long getCompositionTime(long timestampUs) {
        return timestampUs + baseTimeUs;
    }

    @Override
    public int feedEndOfStream(long segmentDurationUs) {
        this.segmentDurationUs = segmentDurationUs;
        this.baseTimeUs += segmentDurationUs;
        if (baseTimeUs >= outPointUs) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void reset() {
        this.baseTimeUs = inPointUs;
        this.segmentDurationUs = 0;
    }
}
