package com.alibaba.doraemon.image.memory;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the byte array pool of the Doraemon image library (com.alibaba.doraemon.image.memory).
 */
public class GenericByteArrayPool implements ByteArrayPool {
    private final PoolParams mPoolParams;
    private final Map<Integer, ArrayDeque<byte[]>> mFree = new HashMap<>();
    private int mFreeBytes;

    public GenericByteArrayPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams,
            PoolStatsTracker poolStatsTracker) {
        mPoolParams = poolParams;
    }

    public synchronized boolean canAllocate(int size) {
        return size > 0 && size <= mPoolParams.maxBucketSize;
    }

    @Override
    public synchronized byte[] get(int size) {
        ArrayDeque<byte[]> bucket = mFree.get(size);
        if (bucket != null && !bucket.isEmpty()) {
            mFreeBytes -= size;
            return bucket.poll();
        }
        return new byte[size];
    }

    @Override
    public synchronized void release(byte[] value) {
        if (value == null || !canAllocate(value.length)
                || mFreeBytes + value.length > mPoolParams.maxSizeHardCap) {
            return;
        }
        ArrayDeque<byte[]> bucket = mFree.get(value.length);
        if (bucket == null) {
            bucket = new ArrayDeque<>();
            mFree.put(value.length, bucket);
        }
        bucket.add(value);
        mFreeBytes += value.length;
    }
}
