/*
 * Converts durations given in milliseconds or seconds. Each method forwards to the wrapped
 * TimeUnit, whose conversions truncate toward zero and clamp to Long.MAX_VALUE or Long.MIN_VALUE
 * on overflow, so SECONDS.toMinutes(119) gives 1.
 */
package me.ele.base.utils;

import java.util.concurrent.TimeUnit;

/**
 * The time units its callers convert with, each backed by the matching TimeUnit.
 */
public enum TimeUnits {
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS);

    private final TimeUnit unit;

    TimeUnits(TimeUnit unit) {
        this.unit = unit;
    }

    public long toMillis(long duration) {
        return unit.toMillis(duration);
    }

    public long toSeconds(long duration) {
        return unit.toSeconds(duration);
    }

    public long toMinutes(long duration) {
        return unit.toMinutes(duration);
    }

    public long toHours(long duration) {
        return unit.toHours(duration);
    }

    public long toDays(long duration) {
        return unit.toDays(duration);
    }
}
