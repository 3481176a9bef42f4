// Stand-in for the image libraries' byte-array pool (com.taobao.tcommon.core.BytesPool).
package com.taobao.tcommon.core;

import java.util.ArrayDeque;

/** Keeps byte arrays given back for reuse, up to a total size, so decoding allocates less. */
public class BytesPool {

    private final int maxTotal;
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();
    private int total;

    public BytesPool(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    /** A free array of at least the size, or a new one. */
    public synchronized byte[] offer(int size) {
        for (byte[] bytes : free) {
            if (bytes.length >= size) {
                free.remove(bytes);
                total -= bytes.length;
                return bytes;
            }
        }
        return new byte[size];
    }

    /** Gives an array back; it is dropped when the pool is full. */
    public synchronized void release(byte[] bytes) {
        if (bytes != null && total + bytes.length <= maxTotal) {
            free.push(bytes);
            total += bytes.length;
        }
    }
}
