package com.alibaba.doraemon.image.memory;

/*
 * Stand-in for the byte array pool of the Doraemon image library (com.alibaba.doraemon.image.memory).
 */
public class PoolParams {
    /** Most bytes the pool may hold in free buffers. */
    public final int maxSizeHardCap;
    /** Largest single buffer the pool hands out. */
    public final int maxBucketSize;

    public PoolParams(int maxSizeHardCap, int maxBucketSize) {
        this.maxSizeHardCap = maxSizeHardCap;
        this.maxBucketSize = maxBucketSize;
    }
}
