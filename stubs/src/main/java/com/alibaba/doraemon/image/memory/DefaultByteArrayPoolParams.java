package com.alibaba.doraemon.image.memory;

/*
 * Stand-in for the byte array pool of the Doraemon image library (com.alibaba.doraemon.image.memory).
 */
public class DefaultByteArrayPoolParams {
    private static final int MAX_SIZE_HARD_CAP = 1024 * 1024;
    private static final int MAX_BUCKET_SIZE = 64 * 1024;

    public static PoolParams get() {
        return new PoolParams(MAX_SIZE_HARD_CAP, MAX_BUCKET_SIZE);
    }
}
