package me.ele.base.utils;

import java.util.concurrent.TimeUnit;

/**
 * The time units its callers convert with.
 */
public final class TimeUnits {
    public static final TimeUnit MILLISECONDS = TimeUnit.MILLISECONDS;
    public static final TimeUnit SECONDS = TimeUnit.SECONDS;

    private TimeUnits() {
    }
}
