/*
 * Stand-in for the maker's network client SDK's ByteArrayPool: hands out buffers of at least a given size and takes them back.
 */
package anet.channel.bytes;

import java.util.ArrayDeque;

public class ByteArrayPool {

    private static final ByteArrayPool INSTANCE = new ByteArrayPool();
    private static final int MAX_POOLED = 16;
    private final ArrayDeque<ByteArray> pool = new ArrayDeque<>();

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    public synchronized ByteArray retrieve(int size) {
        for (ByteArray array : pool) {
            if (array.getBufferLength() >= size) {
                pool.remove(array);
                array.setDataLength(0);
                return array;
            }
        }
        return ByteArray.create(size);
    }

    public synchronized void refund(ByteArray array) {
        if (array != null && pool.size() < MAX_POOLED && !pool.contains(array)) {
            pool.add(array);
        }
    }
}
