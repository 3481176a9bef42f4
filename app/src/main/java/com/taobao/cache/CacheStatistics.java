package com.taobao.cache;

/**
 * Receives the cache's statistics: how long reads and writes took (in milliseconds), how many
 * bytes each write stored and whether each read found its object.
 */
public interface CacheStatistics {
    void readPerformace(long millis);

    void writePerformace(long millis, int length);

    void hitProportion(boolean hit);
}
