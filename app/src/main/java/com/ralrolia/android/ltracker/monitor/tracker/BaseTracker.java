package com.ralrolia.android.ltracker.monitor.tracker;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One tracking record waiting in the tracker queue. Records are taken in the order they were
 * made; commit sends the record.
 */
public abstract class BaseTracker implements Comparable<BaseTracker> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequence = SEQUENCE.getAndIncrement();

    public abstract void commit();

    @Override
    public int compareTo(BaseTracker other) {
        return Long.compare(sequence, other.sequence);
    }
}
