package com.alibaba.doraemon.image.memory;

/*
 * Stand-in for the byte array pool of the Doraemon image library (com.alibaba.doraemon.image.memory).
 */
public class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static NoOpMemoryTrimmableRegistry sInstance;

    public static synchronized NoOpMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new NoOpMemoryTrimmableRegistry();
        }
        return sInstance;
    }
}
