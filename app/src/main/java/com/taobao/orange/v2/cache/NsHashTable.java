/*
 * Stores fixed-size namespace index records in a memory-mapped buffer and plugs them into the
 * generic hash table through the insert, readHash, readValue, removeKey and update hooks. Each
 * record fills one 160-byte bucket at offset bucketIndex times 160, so bucket 3 begins at byte
 * 480. A stored hash of 0 marks an empty bucket. Locked reads reuse one shared entry object, while
 * unlocked reads work on a duplicate view and return a fresh entry.
 */
package com.taobao.orange.v2.cache;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.Arrays;

public class NsHashTable extends BaseFileHashTable<NsHashTable.NsIndexEntry> {
    private static final String TAG = "V2.NsHashTable";
    /**
     * Only the first 120 bytes of a bucket hold fields: 8 hash, 64 name, 8 change version, 8
     * release version, 12 release ints, 8 gray version and 12 gray ints.
     */
    public static final int NS_INDEX_BUFFER_SIZE = 160;//每一个Ns索引可以放到桶里
    public static final int NS_STRING_BYTES = 64;
    /**
     * Returned by every locked read and overwritten by the next one, so a caller that keeps it
     * must copy its fields first.
     */
    private final NsIndexEntry mEntry = new NsIndexEntry();

    public NsHashTable(MappedByteBuffer buffer, int startOffset, int maxEntries) {
        super(buffer, NS_INDEX_BUFFER_SIZE, startOffset, maxEntries);
    }

    /**
     * Zeroes only the hash and name bytes and leaves the version fields in place; readers still
     * see the bucket as empty because the hash is 0.
     */
    private void clearNs(MappedByteBuffer dupBuffer, int bucketIndex) {
        int bucketOffset = bucketIndex * NS_INDEX_BUFFER_SIZE;
        checkBufferBounds(dupBuffer, bucketOffset, 8);
        dupBuffer.putLong(bucketOffset, 0);
        dupBuffer.position(bucketOffset + 8);
        byte[] ns = new byte[NS_STRING_BYTES];
        checkBufferBounds(dupBuffer, bucketOffset + 8, NS_STRING_BYTES);
        dupBuffer.put(ns);
    }

    private void writeNsHash(MappedByteBuffer dupBuffer, int bucketIndex, long nsHash) {
        int bucketOffset = bucketIndex * NS_INDEX_BUFFER_SIZE;
        checkBufferBounds(dupBuffer, bucketOffset, 8);
        dupBuffer.putLong(bucketOffset, nsHash);
    }

    @Override
    protected void insert(BucketIndexResult validResult, NsIndexEntry entry) {
        writeNsIndexEntry(buffer, validResult.bucketIndex, entry);
    }

    @Override
    protected long readHash(int bucketIndex, boolean isReadLock) {
        return readNsHash(buffer, bucketIndex, isReadLock);
    }

    /**
     * Reads only the leading 8-byte hash, through a duplicate view when no read lock is held.
     */
    long readNsHash(MappedByteBuffer readBuffer, int bucketIndex, boolean isReadLock) {
        ByteBuffer readView = readBuffer;
        if (!isReadLock) {
            readView = readBuffer.duplicate();
        }
        int bucketOffset = bucketIndex * NS_INDEX_BUFFER_SIZE;
        checkBufferBounds(readView, bucketOffset, 8);
        return readView.getLong(bucketOffset);
    }

    /**
     * Returns null when the stored hash is 0. The name is read with a relative get, which moves
     * the view's position, so unlocked reads go through a duplicate and leave the shared buffer's
     * position alone.
     */
    NsIndexEntry readNsIndexEntry(MappedByteBuffer readBuffer, int bucketIndex, boolean isReadLock) {
        ByteBuffer readView = readBuffer;
        if (!isReadLock) {
            readView = readBuffer.duplicate();
        }
        int bucketOffset = bucketIndex * NS_INDEX_BUFFER_SIZE;//偏移量，每个Ns占160个字节
        checkBufferBounds(readView, bucketOffset, NS_INDEX_BUFFER_SIZE);
        long nsHash = readView.getLong(bucketOffset);
        if (nsHash == 0) {
            return null;
        }
        NsIndexEntry indexEntry = isReadLock ? mEntry : new NsIndexEntry();
        indexEntry.nsHash = nsHash;

        // move 8
        bucketOffset += 8;
        readView.position(bucketOffset);
        Arrays.fill(indexEntry.ns, (byte) 0);
        readView.get(indexEntry.ns);
        bucketOffset += NS_STRING_BYTES;

        // Offsets within the bucket: change version 72, release version 80, release ints 88, 92
        // and 96, gray version 100, gray ints 108, 112 and 116.
        indexEntry.changeVersion = readView.getLong(bucketOffset);
        bucketOffset += 8;

        indexEntry.releaseVersion = readView.getLong(bucketOffset);
        bucketOffset += 8;

        indexEntry.releaseKVOffset = readView.getInt(bucketOffset);
        bucketOffset += 4;

        indexEntry.releaseKVCount = readView.getInt(bucketOffset);
        bucketOffset += 4;

        indexEntry.releaseKVBuckets = readView.getInt(bucketOffset);
        bucketOffset += 4;

        indexEntry.grayVersion = readView.getLong(bucketOffset);
        bucketOffset += 8;

        indexEntry.grayKVOffset = readView.getInt(bucketOffset);
        bucketOffset += 4;

        indexEntry.grayKVCount = readView.getInt(bucketOffset);
        bucketOffset += 4;

        indexEntry.grayKVBuckets = readView.getInt(bucketOffset);

        return indexEntry;
    }

    @Override
    protected NsIndexEntry readValue(int bucketIndex, boolean isReadLock) {
        return readNsIndexEntry(buffer, bucketIndex, isReadLock);
    }

    @Override
    protected boolean removeKey(BucketIndexResult validResult) {
        // Reports success without checking whether the bucket held an entry.
        clearNs(buffer, validResult.bucketIndex);
        return true;
    }

    @Override
    protected void update(BucketIndexResult validResult, NsIndexEntry value) {
        writeNsIndexEntry(buffer, validResult.bucketIndex, value);
    }

    /**
     * Writes fields in exactly the order readNsIndexEntry reads them, so the two methods must
     * change together. The name is written with a relative put after positioning at byte 8, which
     * moves the passed buffer's position.
     */
    void writeNsIndexEntry(MappedByteBuffer dupBuffer, int bucketIndex, NsIndexEntry indexEntry) {
        int bucketOffset = bucketIndex * NS_INDEX_BUFFER_SIZE;
        checkBufferBounds(dupBuffer, bucketOffset, NS_INDEX_BUFFER_SIZE);
        dupBuffer.putLong(bucketOffset, indexEntry.nsHash);

        bucketOffset += 8;
        dupBuffer.position(bucketOffset);
        dupBuffer.put(indexEntry.ns);
        bucketOffset += NS_STRING_BYTES;

        dupBuffer.putLong(bucketOffset, indexEntry.changeVersion);
        bucketOffset += 8;

        dupBuffer.putLong(bucketOffset, indexEntry.releaseVersion);
        bucketOffset += 8;

        dupBuffer.putInt(bucketOffset, indexEntry.releaseKVOffset);
        bucketOffset += 4;

        dupBuffer.putInt(bucketOffset, indexEntry.releaseKVCount);
        bucketOffset += 4;

        dupBuffer.putInt(bucketOffset, indexEntry.releaseKVBuckets);
        bucketOffset += 4;

        dupBuffer.putLong(bucketOffset, indexEntry.grayVersion);
        bucketOffset += 8;

        dupBuffer.putInt(bucketOffset, indexEntry.grayKVOffset);
        bucketOffset += 4;

        dupBuffer.putInt(bucketOffset, indexEntry.grayKVCount);
        bucketOffset += 4;

        dupBuffer.putInt(bucketOffset, indexEntry.grayKVBuckets);
    }

    /**
     * In-memory copy of one bucket. An nsHash of 0 is reserved to mean the bucket is empty.
     */
    public static class NsIndexEntry {
        long nsHash;
        byte[] ns = new byte[NS_STRING_BYTES];
        long changeVersion;
        long releaseVersion;
        int releaseKVOffset;
        int releaseKVCount;
        int releaseKVBuckets;
        long grayVersion;
        int grayKVOffset;
        int grayKVCount;
        int grayKVBuckets;
    }
}
