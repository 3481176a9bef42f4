/*
 * An open-addressing hash table keyed by a long hash, with its buckets laid out in a memory-mapped
 * buffer of fixed-size nodes. Subclasses decide how each bucket's hash and value are stored
 * through readHash, readValue, insert, update and removeKey. findBucketIndex probes linearly from
 * hash % bucketCount until it finds a bucket whose stored hash is 0 (empty) or equals the key.
 * get, put and remove act on that result and keep nodeCount in step. A key hash of 0 cannot be
 * told apart from an empty bucket.
 */
package com.taobao.orange.v2.cache;

import com.taobao.orange.util.OLog;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/**
 * 泛型HashMap
 */
public abstract class BaseFileHashTable<T> {
    private static final String TAG = "V2.BaseFileHashTable";

    /**
     * Throws when offset is negative or the range runs past capacity; with capacity 100, offset 90
     * and length 20, 110 > 100 throws.
     */
    static void checkBufferBounds(ByteBuffer buffer, int offset, int length) {
        if (offset < 0 || offset + length > buffer.capacity()) {
            throw new IndexOutOfBoundsException("Out of bounds, offset: " + offset
                    + ", length: " + length + ", buffer capacity: " + buffer.capacity());
        }
    }

    public BaseFileHashTable(MappedByteBuffer buffer, int nodeSize, int bucketCount, int nodeCount) {
        this.buffer = buffer;
        this.nodeSize = nodeSize;
        this.bucketCount = bucketCount;
        // Total byte size of the table region; for example, 8 buckets of 16 bytes give 128.
        this.capacity = bucketCount * nodeSize;
        // Taken from the caller rather than counted from the buffer, then adjusted by put and
        // remove.
        this.nodeCount = nodeCount;
    }

    /**
     * 每个bucket的大小
     * value存到buffer里
     */
    protected int nodeSize;

    /**
     * 用来保存实际value值, 大小为bucketSize * bucketCount
     */
    protected MappedByteBuffer buffer;

    /**
     * 总共的容量
     */
    protected int capacity;

    /**
     * buckets数量
     */
    protected int bucketCount;

    /**
     * 节点的数量
     */
    protected int nodeCount;

    public static final float loadFactor = 0.75f;

    /**
     * 查找特定hashCode在Hash表中的位置, 表满时返回null
     */
    BucketIndexResult findBucketIndex(long hash, boolean isHashOnly) {
        // This is the first probe slot; for example, hash 23 with 8 buckets starts at 7.
        int bucketIndex = (int) (hash % bucketCount);
        // 表达式要处理2个边界值, 一个是bucleCount, 一个是bucketIndex
        // 防溢出处理
        for (int i = 0; i < bucketCount && bucketIndex < bucketCount; i++) {
            long nodeHash = readHash(bucketIndex, isHashOnly);
            // An empty bucket ends the probe; its index is where put will insert. lastBucketIndex
            // is always -1 from this method.
            if (nodeHash == 0) {
                // 不存在, 还没有创建索引
                BucketIndexResult result = new BucketIndexResult(hash, bucketIndex, -1, false);
                return result;
            }
            if (nodeHash == hash) {
                // 已经存在
                BucketIndexResult result = new BucketIndexResult(hash, bucketIndex, -1, true);
                return result;
            }
            // 有冲突
            bucketIndex = fixHashConflict(hash, bucketIndex);
        }
        OLog.e(TAG, "[LOGICAL ERR] findBucketIndex Buckets full capacity", "tableName", this.getClass().getSimpleName());
        // Reached only after every bucket was probed without finding an empty slot or a match,
        // meaning the table is full.
        return null;
    }

    int fixHashConflict(long hashCode, int originBucketIndex) {
        return (originBucketIndex + 1) % bucketCount;
    }

    public void free() {
        OLog.e(TAG, "[PROCESS RECORD] free HashTable", "bucketCount", bucketCount, "nodeCount", nodeCount);
        BaseProtoFile.unmap(buffer);
    }

    public T get(long hash) {
        // The one-argument form always reads with isHashOnly set to true.
        return get(hash, true);
    }

    public T get(long hash, boolean isHashOnly) {
        BucketIndexResult result = findBucketIndex(hash, isHashOnly);
        if (result == null) {
            OLog.e(TAG, "[LOGICAL ERR] get BucketIndexResult null");
            return null;
        }
        if (!result.exist) {
            // 不存在
            return null;
        }
        // Reads only the bucket the probe matched.
        T value = readValue(result.bucketIndex, isHashOnly);
        return value;
    }

    /// 增删改 ///

    public void put(long hash, T t) {
        // Probes with isHashOnly true, the same way remove does.
        BucketIndexResult result = findBucketIndex(hash, true);
        if (result == null) {
            OLog.e(TAG, "[LOGICAL ERR] put BucketIndexResult null, maybe full capacity", "tableName", this.getClass().getSimpleName());
            return;
        }
        if (result.exist) {
            // 存在, 更新此节点
            update(result, t);
        } else {
            // Fills the empty bucket found by the probe; only this branch grows nodeCount, an
            // update leaves it unchanged.
            insert(result, t);
            nodeCount++;
        }
    }

    public boolean remove(long hash) {
        BucketIndexResult result = findBucketIndex(hash, true);
        if (result == null) {
            OLog.e(TAG, "[LOGICAL ERR] remove BucketIndexResult null");
            return false;
        }
        if (!result.exist) {
            // 不存在
            return false;
        }
        // nodeCount drops only when the subclass reports the removal succeeded.
        boolean succ = removeKey(result);
        if (succ) {
            nodeCount--;
        }
        return succ;
    }

    /**
     * 读取索引位置的Hashcode
     */
    protected abstract long readHash(int bucketIndex, boolean isHashOnly);

    protected abstract void insert(BucketIndexResult bucketIndexResult, T t);

    /**
     * 读取索引位置的值
     */
    protected abstract T readValue(int bucketIndex, boolean isHashOnly);


    /**
     * 更新此节点
     */
    protected abstract void update(BucketIndexResult result, T t);

    protected abstract boolean removeKey(BucketIndexResult result);


    /// inner class ///

    /**
     * 存放查找索引的结果
     */
    public static class BucketIndexResult {
        /**
         * Bucket holding the key, or the empty bucket where it would be inserted.
         */
        public final int bucketIndex;
        public final long hash;
        public final int lastBucketIndex;
        public final boolean exist;

        public BucketIndexResult(long hash, int bucketIndex, int lastBucketIndex, boolean exist) {
            this.hash = hash;
            this.bucketIndex = bucketIndex;
            this.lastBucketIndex = lastBucketIndex;
            this.exist = exist;
        }
    }
}
