package com.lorradex.bridge3;

/**
 * Start, end and length of a load. DurationProxy calls the length getElapsed, the implementations
 * getElapsedTime: each name forwards to the other, so an implementation overrides one of them.
 */
public interface TimingRecord {

    long getStartTime();

    long getEndTime();

    default long getElapsed() {
        return getElapsedTime();
    }

    default long getElapsedTime() {
        return getElapsed();
    }
}
