/*
 * Maps audio samples from a chosen source range onto a continuous output timeline, so the range
 * can be played more than once. The Builder collects the range, the duration and the looping flag,
 * and the private constructor fixes the range end and the total duration from them. The caller
 * seeks to the range start and then feeds samples and end-of-stream events. Those events advance
 * timeOffsetUs, which getCompositionTime adds to in-range positions, and reset zeroes that offset.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.tixel.logging.Log;

public class AudioRangeRepeater implements SeekingTimeEditor {
    private static final String TAG = "AudioRangeRepeater";

    private final long rangeStartUs;
    private final long rangeEndUs;
    private final long durationUs;
    private final boolean useSampleTimestamp;

    // state
    private long timeOffsetUs;

    public static class Builder {
        private long rangeStartUs;
        private long rangeEndUs = Long.MAX_VALUE;
        private long durationUs = 0;
        private boolean looping;
        private boolean useSampleTimestamp;

        public Builder setRange(long start, long end) {
            rangeStartUs = start;
            rangeEndUs = end;
            return this;
        }

        public Builder setLooping(boolean value) {
            looping = value;
            return this;
        }

        public Builder setDuration(long value) {
            durationUs = value;
            return this;
        }

        public Builder setUseSampleTimestamp(boolean value) {
            useSampleTimestamp = value;
            return this;
        }

        /**
         * Looping takes precedence and gives an unbounded Long.MAX_VALUE. Otherwise a nonzero
         * explicit duration is used, and with neither the range length is used, e.g. 1,000,000 to
         * 3,000,000 gives 2,000,000.
         */
        long getTotalDuration() {
            if (looping) {
                return Long.MAX_VALUE;
            }
            if (0 != durationUs) {
                return durationUs;
            }
            return rangeEndUs - rangeStartUs;
        }

        public AudioRangeRepeater get() {
            return new AudioRangeRepeater(this);
        }
    }

    private AudioRangeRepeater(Builder builder) {
        rangeStartUs = builder.rangeStartUs;
        // An empty or reversed range is logged and given an open end instead of an empty span.
        if (builder.rangeEndUs <= rangeStartUs) {
            rangeEndUs = Long.MAX_VALUE;
            Log.fe(TAG, "invalid range: %d -> %d", builder.rangeStartUs, builder.rangeEndUs);
        } else {
            rangeEndUs = builder.rangeEndUs;
        }
        durationUs = builder.getTotalDuration();
        useSampleTimestamp = builder.useSampleTimestamp;
    }

    @Override
    public long getSeekTime() {
        return rangeStartUs;
    }

    @Override
    public long getSampleTime(long packetTimeUs) {
        // With range 1,000,000 to 3,000,000, packet time 5,000,000 gives 5,000,000 % 2,000,000 +
        // 1,000,000 = 2,000,000.
        return packetTimeUs % (rangeEndUs - rangeStartUs) + rangeStartUs;
    }

    @Override
    public int feedEndOfStream(long segmentDurationUs) {
        // A finished pass adds the played part of the segment: segment duration 2,500,000 with
        // range start 500,000 moves the offset by 2,000,000. Returns 3 once the total duration is
        // covered, else 1.
        timeOffsetUs += segmentDurationUs - rangeStartUs;
        if (timeOffsetUs >= durationUs) {
            return 3;
        }
        return 1;
    }

    @Override
    public int feedSample(long timestampUs, int flags) {
        // A sample at or past the range end adds one full range length to the offset and returns 1
        // without checking the duration.
        if (timestampUs >= rangeEndUs) {
            timeOffsetUs += rangeEndUs - rangeStartUs;
            return 1;
        }

        if (timestampUs < rangeStartUs) {
            // should not happen
            Log.fe(TAG, "BUG: sample time before selected range: %d < %d", timestampUs, rangeStartUs);
            return 2;
        }

        // Inside the range, returns 3 once this sample's composition time reaches the total
        // duration, and 0 otherwise.
        if (getCompositionTime(timestampUs) >= durationUs) {
            return 3;
        }

        return 0;
    }

    @Override
    public long getCompositionTime(long timestampUs) {
        // we can ignore the effect of negative timestamp offset
        long adjustedPresentationTime = Math.max(0, timestampUs - rangeStartUs);

        // The result is offset plus position inside the range, e.g. offset 2,000,000, start
        // 500,000, timestamp 700,000 gives 2,200,000. Timestamps before the start clamp to the
        // offset alone.
        if (!useSampleTimestamp) {
            return timeOffsetUs + adjustedPresentationTime;
        }

        // With useSampleTimestamp the raw timestamp is returned and timeOffsetUs plays no part.
        return timestampUs;
    }

    @Override
    public void reset() {
        timeOffsetUs = 0;
    }
}
