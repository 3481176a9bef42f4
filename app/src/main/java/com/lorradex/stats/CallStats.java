package com.lorradex.stats;

/**
 * The moments, in wall-clock milliseconds, at which a network call passed its stages: its start
 * and six marks after it.
 */
public interface CallStats {

    long getStartTime();

    long getFirstTime();

    long getSecondTime();

    long getThirdTime();

    long getFourthTime();

    long getFifthTime();

    long getSixthTime();
}
