package com.taobao.mediaplay.telemetry;

import android.os.SystemClock;

/** Wall time in epoch nanoseconds, with a monotonic reading for durations. */
public class Clock {
    private static final Clock INSTANCE = new Clock();

    public static Clock getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis() * 1_000_000L;
    }

    public long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }

    /** Reads the epoch time once at its start and moves on from there by the monotonic clock. */
    public static final class AnchoredClock {
        private final Clock clock;
        private final long epochNanos;
        private final long nanoTime;

        private AnchoredClock(Clock clock, long epochNanos, long nanoTime) {
            this.clock = clock;
            this.epochNanos = epochNanos;
            this.nanoTime = nanoTime;
        }

        public static AnchoredClock create(Clock clock) {
            return new AnchoredClock(clock, clock.now(), clock.nanoTime());
        }

        public long now() {
            return epochNanos + (clock.nanoTime() - nanoTime);
        }

        public long startTime() {
            return epochNanos;
        }
    }
}
