/*
 * Lays out a hash table index as fixed 24-byte slots over a mapped buffer; each slot holds a
 * 64-bit key hash, the int file position and the int length of a stored record. BaseFileHashTable
 * drives the lookups and modifications through these overrides, which turn a bucket index into a
 * byte offset. A key hash of 0 marks an empty slot. With shared set to true, reads use the mapped
 * buffer directly and reuse one entry object; otherwise they read through a duplicate and return a
 * new entry.
 */
package com.taobao.orange.v2.cache;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public class KVHashTable extends BaseFileHashTable<KVHashTable.KVIndexEntry> {
    private static final String TAG = "V2.KVHashTable";
    public KVHashTable(MappedByteBuffer mByteBuffer, int mCurHashCount, int mCapacity) {
        super(mByteBuffer, KV_INDEX_BUFFER_SIZE, mCurHashCount, mCapacity);
        mBufferOffset = 0;
    }
    /**
     * When reading, mBufferOffset bytes come before slot 0; for example, slot 3 with offset 100 is
     * read at 100 + 72 = 172.
     */
    public KVHashTable(MappedByteBuffer mByteBuffer, int mCurHashCount, int mCapacity, int mBufferOffset) {
        super(mByteBuffer, KV_INDEX_BUFFER_SIZE, mCurHashCount, mCapacity);
        this.mBufferOffset = mBufferOffset;
    }

    private final int mBufferOffset;
    private final KVIndexEntry mEntry = new KVIndexEntry();

    /**
     * checkBufferBounds is run on the 8 hash bytes before the absolute getLong.
     */
    private static long readKVHash(MappedByteBuffer mmb, int offset, boolean shared) {
        ByteBuffer bb = shared ? mmb : mmb.duplicate();
        checkBufferBounds(bb, offset, 8);
        return bb.getLong(offset);
    }

    @Override
    protected long readHash(int index, boolean shared) {
        return KVHashTable.readKVHash(buffer, mBufferOffset + index * KV_INDEX_BUFFER_SIZE, shared);
    }

    private static void writeKeyHash(MappedByteBuffer mmb, int index, long hash) {
        final int offset = index * KV_INDEX_BUFFER_SIZE;
        checkBufferBounds(mmb, offset, 8);
        mmb.putLong(offset, hash);
    }

    private KVIndexEntry readKVIndexEntry(MappedByteBuffer mmb, int offset, boolean shared) {
        ByteBuffer bb = shared ? mmb : mmb.duplicate();
        checkBufferBounds(bb, offset, KV_INDEX_BUFFER_SIZE);
        final long keyHash = bb.getLong(offset);
        // A zero hash means the slot is empty, so no entry is built.
        if (keyHash == 0) {
            return null;
        }
        // A shared read returns the same mEntry every time, and the next shared read overwrites
        // it, so callers must copy its fields before reading again.
        final KVIndexEntry e = shared ? mEntry : new KVIndexEntry();
        e.keyHash = keyHash;
        offset += 8;
        e.kvPosition = bb.getInt(offset);
        offset += 4;
        e.kvLen = bb.getInt(offset);
        return e;
    }

    private void writeKVIndexEntry(MappedByteBuffer mmb, int index, KVIndexEntry e) {
        int offset = index * KV_INDEX_BUFFER_SIZE;
        checkBufferBounds(mmb, offset, KV_INDEX_BUFFER_SIZE);
        mmb.putLong(offset, e.keyHash);
        offset += 8;
        mmb.putInt(offset, e.kvPosition);
        offset += 4;
        mmb.putInt(offset, e.kvLen);
    }


    @Override
    protected KVIndexEntry readValue(int index, boolean shared) {
        return readKVIndexEntry(buffer, mBufferOffset + index * KV_INDEX_BUFFER_SIZE, shared);
    }

    @Override
    protected void insert(BucketIndexResult insertPoint, KVIndexEntry value) {
        writeKVIndexEntry(buffer, insertPoint.bucketIndex, value);
    }

    @Override
    protected boolean removeKey(BucketIndexResult removePoint) {
        // Only the hash is zeroed; the position and length bytes stay, but the slot now reads as
        // empty.
        writeKeyHash(buffer, removePoint.bucketIndex, 0);
        return true;
    }

    @Override
    protected void update(BucketIndexResult updatePoint, KVIndexEntry value) {
        writeKVIndexEntry(buffer, updatePoint.bucketIndex, value);
    }

    // keyHash(8) + kvPosition(4) + kvLen(4)，按24字节对齐
    public final static int KV_INDEX_BUFFER_SIZE = 24;


    public static class KVIndexEntry {
                public long keyHash;// key hash
                public int kvPosition;// KV位置
                public int kvLen;//KV长度
    }

}
