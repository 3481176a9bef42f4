package com.lorradex.ipc.bridge;

/**
 * Timing and size figures of a transfer. StatsProxy carries them across a Function.
 */
public interface Stats {
    long getCount();

    long getTimeout();

    long getEndTime();

    long getLimit();

    long getMaxSize();

    long getOffset();

    long getSize();

    long getStartTime();

    long getTotal();
}
