package com.alibaba.doraemon.image.memory;

/*
 * Stand-in for the byte array pool of the Doraemon image library (com.alibaba.doraemon.image.memory).
 */
public interface ByteArrayPool {

    byte[] get(int size);

    void release(byte[] value);
}
