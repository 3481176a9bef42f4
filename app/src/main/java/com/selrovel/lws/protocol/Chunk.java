/*
 * Rebuilds a message of known total size from pieces pushed in arrival order. A byte buffer grows
 * as needed, but never past the total. dump() yields the joined bytes only once exactly the total
 * has arrived.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;

public class Chunk {

    private int totalCount;
    private ByteBuffer byteBuffer;

    public Chunk(int totalCount) {
        this.totalCount = totalCount;
        byteBuffer = ByteBuffer.allocate(0);
    }

    public void pushChunk(byte[] chunkBody) throws LwsException {
        if (chunkBody == null) {
            throw new LwsException("chunk body can't be empty");
        }
        // Rejects a piece that would overrun the declared total, so position never exceeds
        // totalCount.
        if (chunkBody.length > totalCount - byteBuffer.position()) {
            throw new LwsException("chunk body exceeds chunk count: " + totalCount);
        }
        if (byteBuffer.remaining() < chunkBody.length) {
            grow(byteBuffer.position() + chunkBody.length);
        }
        byteBuffer.put(chunkBody);
    }

    /**
     * The new capacity is at least required and doubles when possible, capped at totalCount. With
     * total 10000 and pieces of 4065, 4065 and 1870, capacities go 0, 4065, 8130, then 10000. The
     * long cast keeps the doubling from overflowing.
     */
    private void grow(int required) {
        long doubled = (long) byteBuffer.capacity() * 2;
        int capacity = (int) Math.min(totalCount, Math.max(required, doubled));
        ByteBuffer grown = ByteBuffer.allocate(capacity);
        byteBuffer.flip();
        grown.put(byteBuffer);
        byteBuffer = grown;
    }

    /**
     * Returns null while bytes are still missing; once complete it flips the buffer and returns
     * its contents.
     */
    public byte[] dump() throws LwsException {
        if (byteBuffer.position() < totalCount) {
            return null;
        }
        byteBuffer.flip();
        return Utils.toBytes(byteBuffer);
    }
}
