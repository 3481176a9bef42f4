/*
 * Keeps a memory-mapped index file that maps namespace hashes to per-namespace kv hash tables,
 * where each kv entry holds a key hash, a position and a length supplied by callers. The file has
 * a 144-byte header (schema, index version, ns count, ns bucket count, kv region bounds, OS and
 * app versions), then an ns hash table of 160-byte buckets, then a kv region of 24-byte buckets.
 * Release and gray kv tables are appended at the end of that region and found through offsets
 * relative to its start. Table operations first call mMapNs, which opens the file through loadFile
 * and maps the ns table lazily under a lock. When namespaces pass a 0.75 load factor, the file is
 * rebuilt in a temp file with a larger ns table and moved over the original.
 */
package com.taobao.orange.v2.cache;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OThreadFactory;
import com.taobao.orange.proto.nano.OrangeProtoKV;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes go straight through mapped buffers, so a put on a table or header changes the
 * file contents without any separate flush step in this class.
 */
public class IndexProtoFile extends BaseProtoFile {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method's id, each method
     * below passes its arguments to this object's ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Called once per stored kv by getAllKVRanges; tempReleaseFlag is 0 for the release table and
     * 1 for the gray table, and returning false only makes the overall result false without
     * stopping the walk.
     */
    public interface ReadKVRangeCallback {
        boolean onRead(String ns, int kvPosition, int kvLen, int tempReleaseFlag);
    }

    public static final String ORANGE_INDEX_FILE = "proto_index";
    private static final String ORANGE_INDEX_TEMP_FILE = ORANGE_INDEX_FILE + ".tmp";
    private static final String TAG = "V2.IndexProtoFile";

    /**
     * Header layout used by the read and write helpers: schema int at 0, index version long at 12,
     * ns count int at 20, ns bucket count at 24, kv start at 28, kv end at 32, OS version at 36,
     * app version bytes from 40.
     */
    private static final int INDEX_HEADER_BUFFER_SIZE = 144;
    /**
     * App version slot of 48 bytes at header offset 40, zero-padded on write and trimmed on read.
     */
    public  static final int APP_VERSION_BUFFER_SIZE = 48;
    /**
     * Size of one ns bucket; the ns table spans NS_INDEX_BUFFER_SIZE times the bucket count,
     * starting right after the header.
     */
    private static final int NS_INDEX_BUFFER_SIZE = 160;
    /**
     * Size of one kv bucket; a table of n buckets takes n * 24 bytes, for example 32 buckets take
     * 768 bytes.
     */
    private static final int KV_INDEX_BUFFER_SIZE = 24;

    /**
     * Minimum index file length (524288 bytes), and also the unit the temp file is rounded up to
     * when the ns table grows.
     */
    private static final int DEFAULT_INDEX_FILE_SIZE = 512 * 1024;
    /**
     * Starting ns bucket count; each growth step adds DEFAULT_NS_BUCKET_COUNT + 1, so 255 becomes
     * 511, then 767.
     */
    private static final int DEFAULT_NS_BUCKET_COUNT = 255;

    /**
     * 160 * 256 = 40960, which leaves room for the 144-byte header plus 255 ns buckets (ending at
     * 40944) before the kv region.
     */
    public static final int DEFAULT_KV_INDEX_START_POSITION = NS_INDEX_BUFFER_SIZE * (DEFAULT_NS_BUCKET_COUNT + 1);

    /**
     * Release kv tables are sized in multiples of 32 buckets, gray tables in multiples of 16,
     * always rounded one step above the requested count.
     */
    public static final int DEFAULT_RELEASE_KEY_COUNT = 32;
    public static final int DEFAULT_GRAY_KEY_COUNT = 16;

    // header of the index file
    private MappedByteBuffer mMBB4IndexHeader;
    // read-only mapping of the whole kv index region
    private MappedByteBuffer mMBB4IndexKVRead;

    /**
     * Mirrors of header fields; setters write both the field and the header so the two stay equal
     * while the file is open.
     */
    private int mNsCount;
    private int mNsBucketCount;
    private long mIndexVersion;
    /**
     * Absolute file offsets bounding the kv region; every kv table offset stored in an ns entry is
     * relative to mKVIndexStartPosition, so moving the region keeps those offsets valid.
     */
    private int mKVIndexStartPosition;
    private int mKVIndexEndPosition;
    private int mOsVer;
    private String mAppVer;

    /**
     * Volatile because mMapNs reads it outside its lock in a double-checked init; expandNsTable
     * sets it to null to force a remap of the rebuilt file.
     */
    private volatile NsHashTable mNsTable;
    /**
     * Cache of ns entries for getKVIndexEntry, keyed by namespace hash; entries stay until
     * freeReadResource clears them, so ns changes written later are not seen by that lookup until
     * then.
     */
    private Map<Long, NsHashTable.NsIndexEntry> mNsIndexEntries = new ConcurrentHashMap<>();

    IndexProtoFile() {
        super(ORANGE_INDEX_FILE);
    }

    IndexProtoFile(String fileName) {
        super(fileName);
    }

    /**
     * Looks up the kv index entry of a key, the gray table first, then the release table.
     *
     * @param key key
     * @return the entry, or null if not found
     */
    public KVHashTable.KVIndexEntry getKVIndexEntry(final String ns, final String key) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165291")) {
            return (KVHashTable.KVIndexEntry) change.ipc$dispatch("165291", new Object[]{this, ns, key});
        }
        // Opens the file and maps the ns table if needed; throws FileNotFoundException when the
        // file cannot be opened.
        mMapNs();
        long nsHash = OrangeUtils.hash(ns);
        NsHashTable.NsIndexEntry nsIndexEntry = mNsIndexEntries.get(nsHash);
        if (nsIndexEntry == null) {
            // On a cache miss the entry is read from the mapped ns table and cached; an unknown
            // namespace returns null without caching anything.
            nsIndexEntry = mNsTable.get(nsHash, false);
            if (nsIndexEntry == null) {
                return null;
            }
            mNsIndexEntries.put(nsHash, nsIndexEntry);
        }
        long keyHash = OrangeUtils.hash(key);
        // Gray table (flag 1) is consulted first, so a key present in both tables resolves to its
        // gray entry; the release table (flag 0) is only searched when the gray table is absent or
        // lacks the key.
        KVHashTable kvTable = (KVHashTable) getKVTable(nsIndexEntry, 1);
        if (kvTable != null) {
            KVHashTable.KVIndexEntry value = kvTable.get(keyHash, false);
            if (value != null) {
                return value;
            }
        }
        kvTable = (KVHashTable) getKVTable(nsIndexEntry, 0);
        if (kvTable == null) {
            return null;
        }
        return kvTable.get(keyHash, false);
    }

    /**
     * Builds a read view over the shared read-only region mapping; returns null when the selected
     * table was never allocated (zero buckets) or when the flag is neither 0 nor 1.
     */
    KVHashTable getKVTable(NsHashTable.NsIndexEntry nsIndexEntry, int tempReleaseFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165322")) {
            return (KVHashTable) change.ipc$dispatch("165322", new Object[]{this, nsIndexEntry, tempReleaseFlag});
        }
        KVHashTable table = null;
        switch (tempReleaseFlag) {
            case 0:
                if (nsIndexEntry.releaseKVBuckets == 0) {
                    return null;
                }
                // The region mapping is created once with the size the region had at that moment,
                // so tables appended later fall outside it until freeReadResource drops it and the
                // next call maps again.
                checkMMapKVRead();
                // The table's offset is relative to the region start, which is also where
                // mMBB4IndexKVRead begins.
                table = new KVHashTable(mMBB4IndexKVRead, nsIndexEntry.releaseKVBuckets, nsIndexEntry.releaseKVCount, nsIndexEntry.releaseKVOffset);
                break;
            case 1:
                if (nsIndexEntry.grayKVBuckets == 0) {
                    return null;
                }
                checkMMapKVRead();
                table = new KVHashTable(mMBB4IndexKVRead, nsIndexEntry.grayKVBuckets, nsIndexEntry.grayKVCount, nsIndexEntry.grayKVOffset);
                break;
        }
        return table;
    }

    /**
     * Reports the position and length of every stored kv to the callback.
     *
     * @return true if every callback returned true
     */
    public boolean getAllKVRanges(ReadKVRangeCallback callback) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165200")) {
            return (Boolean) change.ipc$dispatch("165200", new Object[]{this, callback});
        }
        // Timestamp only feeds the cost log below.
        long timestamp = System.currentTimeMillis();
        mMapNs();
        // Empty ns table means there is nothing to report, which counts as complete.
        if (mNsTable.nodeCount == 0) {
            return true;
        }
        boolean isComplete = true;
        int i = 0;
        // Scans ns buckets in order and stops once mNsCount live entries were found, so trailing
        // empty buckets are not read; for each namespace the release ranges are reported before
        // the gray ones.
        for (int idx = 0; idx < mNsBucketCount; idx++) {
            NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.readValue(idx, true);
            if (nsIndexEntry != null) {
                // Non-short-circuit &= keeps calling the callback for every remaining table even
                // after one returned false.
                isComplete &= readNsAllKVRanges(callback, nsIndexEntry, 0);
                isComplete &= readNsAllKVRanges(callback, nsIndexEntry, 1);
                i++;
                if (i >= mNsCount) {
                    break;
                }
            }
        }
        if (OLog.isPrintLog(2)) {
            OLog.i(TAG, "getAllKVRanges", "cost(ms)", (System.currentTimeMillis() - timestamp));
        }
        return isComplete;
    }

    /**
     * @param namespace namespace
     * @return change version, 0 if the namespace does not exist
     */
    public long getChangeVersion(String namespace) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165232")) {
            return (Long) change.ipc$dispatch("165232", new Object[]{this, namespace});
        }
        mMapNs();
        // Missing namespaces report version 0, the same value a stored namespace has before
        // updateChangeVersion sets it.
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(OrangeUtils.hash(namespace));
        if (nsIndexEntry == null) {
            OLog.i(TAG, "getChangeVersion ns not exists", "namespace", namespace);
            return 0;
        }
        return nsIndexEntry.changeVersion;
    }

    /**
     * @param namespace namespace
     * @return release version, 0 if the namespace does not exist
     */
    public long getReleaseVersion(String namespace) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165381")) {
            return (Long) change.ipc$dispatch("165381", new Object[]{this, namespace});
        }
        mMapNs();
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(OrangeUtils.hash(namespace));
        if (nsIndexEntry == null) {
            OLog.i(TAG, "getReleaseVersion ns not exists", "namespace", namespace);
            return 0;
        }
        return nsIndexEntry.releaseVersion;
    }

    /**
     * Writes the index entries of the given kvs, stored one after another from kvFileOffset.
     *
     * @param namespace namespace
     */
    public void setKVIndexEntry(String namespace, List<OrangeProtoKV> kvList, List<Integer> kvLenList, int kvFileOffset, int tempReleaseFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165482")) {
            change.ipc$dispatch("165482", new Object[]{this, namespace, kvList, kvLenList, kvFileOffset, tempReleaseFlag});
            return;
        }
        // A namespace seen for the first time gets a fresh entry that only reaches the ns table
        // through the dirty-check put below.
        mMapNs();
        long nsHash = OrangeUtils.hash(namespace);
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(nsHash);
        if (nsIndexEntry == null) {
            nsIndexEntry = new NsHashTable.NsIndexEntry();
            nsIndexEntry.nsHash = nsHash;
            nsIndexEntry.ns = namespace.getBytes();
        }
        boolean isIndexDirty = false;
        // The kv count is used only to size a table that does not exist yet; an existing table is
        // reused at its current bucket count, so callers grow it beforehand through
        // checkKVIndexCapacity.
        KVHashTable kvTable = (KVHashTable) getOrCreateKVTable(nsIndexEntry, kvList.size(), tempReleaseFlag);
        if (kvTable == null) {
            // Only reachable with a flag other than 0 or 1, since getOrCreateKVTable returns null
            // only then.
            throw new IOException("kvTable null. ns: " + namespace + ", source: " + tempReleaseFlag);
        }
        for (int i = 0; i < kvList.size(); i++) {
            KVHashTable.KVIndexEntry kvIndexEntry = new KVHashTable.KVIndexEntry();
            kvIndexEntry.keyHash = OrangeUtils.hash(kvList.get(i).key);
            kvIndexEntry.kvPosition = kvFileOffset;
            kvIndexEntry.kvLen = kvLenList.get(i);
            // Keys are stored by hash only, so two keys with the same hash share one slot in the
            // table.
            kvTable.put(kvIndexEntry.keyHash, kvIndexEntry);
            kvFileOffset += kvLenList.get(i);
        }
        // A newly allocated table always changes the bucket count from 0, so a new table's offset
        // is persisted through this put even when the kv count happens to match.
        switch (tempReleaseFlag) {
            case 0:
                if (nsIndexEntry.releaseKVCount != kvTable.nodeCount || nsIndexEntry.releaseKVBuckets != kvTable.bucketCount) {
                    nsIndexEntry.releaseKVCount = kvTable.nodeCount;
                    nsIndexEntry.releaseKVBuckets = kvTable.bucketCount;
                    isIndexDirty = true;
                }
                break;
            case 1:
                if (nsIndexEntry.grayKVCount != kvTable.nodeCount || nsIndexEntry.grayKVBuckets != kvTable.bucketCount) {
                    nsIndexEntry.grayKVCount = kvTable.nodeCount;
                    nsIndexEntry.grayKVBuckets = kvTable.bucketCount;
                    isIndexDirty = true;
                }
                break;
        }
        if (isIndexDirty) {
            mNsTable.put(nsHash, nsIndexEntry);
        }

        // The header's ns count follows the table so that a reload and getAllKVRanges see the
        // right number of namespaces.
        if (mNsCount != mNsTable.nodeCount) {
            mNsCount = mNsTable.nodeCount;
            writeNsCount(mNsCount);
        }
        // Releases this write mapping; the log below still reads the table's in-memory count.
        kvTable.free();
        if (OLog.isPrintLog(2)) {
            OLog.i(TAG, "[PROCESS RECORD] setKVIndexEntry", "namespace", namespace, "source", tempReleaseFlag, "kvCount", kvTable.nodeCount, "configFileEnd", kvFileOffset);
        }
    }

    /**
     * Returns a writable view of the selected table, allocating it at the end of the kv region
     * when its bucket count is 0; the new offset is set on nsIndexEntry, but callers must put the
     * entry back into the ns table to persist it.
     */
    private KVHashTable getOrCreateKVTable(NsHashTable.NsIndexEntry nsIndexEntry, int kvMappedBufferLen, int tempReleaseFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165354")) {
            return (KVHashTable) change.ipc$dispatch("165354", new Object[]{this, nsIndexEntry, kvMappedBufferLen, tempReleaseFlag});
        }
        KVHashTable table = null;
        int buckets;
        MappedByteBuffer buffer;
        switch (tempReleaseFlag) {
            case 0:
                buckets = nsIndexEntry.releaseKVBuckets;
                if (nsIndexEntry.releaseKVBuckets == 0) {
                    // New table starts where the region currently ends; the offset is stored
                    // relative to the region start.
                    nsIndexEntry.releaseKVOffset = mKVIndexEndPosition - mKVIndexStartPosition;
                    // Rounds up past the requested count: 40 kvs give (40 / 32 + 1) * 32 = 64
                    // buckets, 0 kvs give 32, and exactly 32 gives 64.
                    buckets = (kvMappedBufferLen / DEFAULT_RELEASE_KEY_COUNT + 1) * DEFAULT_RELEASE_KEY_COUNT;
                    // Region end moves by the table's byte size, 64 * 24 = 1536 bytes in that
                    // example, and is written to the header at once so later allocations do not
                    // overlap.
                    mKVIndexEndPosition += buckets * KV_INDEX_BUFFER_SIZE;
                    writeKVIndexEndPosition(mKVIndexEndPosition);
                }
                // A READ_WRITE FileChannel.map past the current file size extends the file, so
                // allocations beyond the initial 512 KiB still get backing space.
                buffer = map(mFileChannel, FileChannel.MapMode.READ_WRITE, mKVIndexStartPosition + nsIndexEntry.releaseKVOffset, buckets * (long) KV_INDEX_BUFFER_SIZE);
                table = new KVHashTable(buffer, buckets, nsIndexEntry.releaseKVCount);
                break;
            case 1:
                buckets = nsIndexEntry.grayKVBuckets;
                if (nsIndexEntry.grayKVBuckets == 0) {
                    nsIndexEntry.grayKVOffset = mKVIndexEndPosition - mKVIndexStartPosition;
                    // Same rounding with 16-bucket steps: 40 kvs give (40 / 16 + 1) * 16 = 48
                    // buckets.
                    buckets = (kvMappedBufferLen / DEFAULT_GRAY_KEY_COUNT + 1) * DEFAULT_GRAY_KEY_COUNT;
                    mKVIndexEndPosition += buckets * KV_INDEX_BUFFER_SIZE;
                    writeKVIndexEndPosition(mKVIndexEndPosition);
                }
                buffer = map(mFileChannel, FileChannel.MapMode.READ_WRITE, mKVIndexStartPosition + nsIndexEntry.grayKVOffset, buckets * (long) KV_INDEX_BUFFER_SIZE);
                table = new KVHashTable(buffer, buckets, nsIndexEntry.grayKVCount);
                break;
        }
        return table;
    }

    public long getGrayVersion(String namespace) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165269")) {
            return (Long) change.ipc$dispatch("165269", new Object[]{this, namespace});
        }
        mMapNs();
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(OrangeUtils.hash(namespace));
        if (nsIndexEntry == null) {
            OLog.i(TAG, "getGrayVersion ns not exists", "namespace", namespace);
            return 0;
        }
        return nsIndexEntry.grayVersion;
    }

    /**
     * Opens the index file and reads its header, initializing the header of a new file.
     */
    @Override
    public void loadFile() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165399")) {
            change.ipc$dispatch("165399", new Object[]{this});
            return;
        }
        // Returns early only when a header was already read and the channel is still open; after
        // freeFile closes the channel, the file is reopened and the header re-read.
        if (mSchemaVersion != 0 && mFileChannel != null) {
            return;
        }
        long oldTimestamp = System.nanoTime();
        checkFile();
        try {
            mRaf = new RandomAccessFile(mFile, "rw");
            mFileChannel = mRaf.getChannel();
            // A new or short file is grown to 512 KiB; setLength fills the extension with zeros,
            // which is what marks a header as new.
            if (mFileChannel.size() < DEFAULT_INDEX_FILE_SIZE) {
                mRaf.setLength(DEFAULT_INDEX_FILE_SIZE);
            }
            mMBB4IndexHeader = map(mFileChannel, FileChannel.MapMode.READ_WRITE, 0, INDEX_HEADER_BUFFER_SIZE);
            mSchemaVersion = readSchemaVersion();
            // Schema version 0 in the header means nothing was ever written, so default layout
            // values are set and written out; any other value means the stored header is trusted
            // as is.
            if (mSchemaVersion == 0) {
                // new file
                mSchemaVersion = 1;
                mIndexVersion = 0;
                mNsCount = 0;
                mNsBucketCount = DEFAULT_NS_BUCKET_COUNT;
                mKVIndexStartPosition = DEFAULT_KV_INDEX_START_POSITION;
                mKVIndexEndPosition = DEFAULT_KV_INDEX_START_POSITION;
                mOsVer = Build.VERSION.SDK_INT;
                mAppVer = GlobalOrange.appVersion;

                writeSchemaVersion(mSchemaVersion);
                writeNsBucketCount(mNsBucketCount);
                writeKVIndexStartPosition(mKVIndexStartPosition);
                writeKVIndexEndPosition(mKVIndexEndPosition);
                writeOsVersion(mOsVer);
                writeAppVersion(mAppVer);
            } else {
                mIndexVersion = readIndexVersion();
                mNsCount = readNsCount();
                mNsBucketCount = readNsBucketCount();
                mKVIndexStartPosition = readKVIndexStartPosition();
                mKVIndexEndPosition = readKVIndexEndPosition();
                mOsVer = readOsVersion();
                mAppVer = readAppVersion();
            }
        } catch (Exception e) {
            OLog.e(TAG, "loadFile", e);
            freeFile(3);
        }
        OLog.e(TAG, "[PROCESS RECORD] loadIndexFile", "time(us)", (System.nanoTime() - oldTimestamp) / 1000,
                "schemaVersion", mSchemaVersion,
                "nsCount", mNsCount,
                "indexVersion", mIndexVersion,
                "nsBucketCount", mNsBucketCount,
                "kvIndexStartPosition", mKVIndexStartPosition,
                "kvIndexEndPosition", mKVIndexEndPosition);
    }

    /**
     * Creates the shared read-only mapping of the kv region once, with a double-checked lock on
     * this object.
     */
    void checkMMapKVRead() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165049")) {
            change.ipc$dispatch("165049", new Object[]{this});
            return;
        }
        if (mMBB4IndexKVRead != null) {
            return;
        }
        synchronized (this) {
            if (mMBB4IndexKVRead != null) {
                return;
            }
            // Refuses to map when the header claims a region end past the file's actual size.
            if (mFileChannel.size() < (long) mKVIndexEndPosition) {
                throw new IOException("file size too small: " + mFileChannel .size());
            }
            mMBB4IndexKVRead = map(mFileChannel, FileChannel.MapMode.READ_ONLY, mKVIndexStartPosition, mKVIndexEndPosition - mKVIndexStartPosition);
        }
    }

    /**
     * Removes the given namespaces.
     */
    public void removeNs(Set<String> namespaceSet) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165479")) {
            change.ipc$dispatch("165479", new Object[]{this, namespaceSet});
            return;
        }
        mMapNs();
        for (String ns : namespaceSet) {
            // Removing only drops the ns entries; the kv tables they pointed to stay in the kv
            // region and are not reused.
            mNsTable.remove(OrangeUtils.hash(ns));
        }
        // The header count is rewritten even when none of the namespaces existed.
        mNsCount = mNsTable.nodeCount;
        writeNsCount(mNsCount);
    }

    /**
     * Removes the given keys of a namespace.
     */
    public void removeKV(String namespace, Set<String> keySet, int tempReleaseFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165473")) {
            change.ipc$dispatch("165473", new Object[]{this, namespace, keySet, tempReleaseFlag});
            return;
        }
        // An empty key set returns before the file is even opened.
        if (keySet.isEmpty()) {
            return;
        }
        mMapNs();

        long nsHash = OrangeUtils.hash(namespace);
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(nsHash);
        if (nsIndexEntry == null) {
            OLog.i(TAG, "removeKV ns not exists", "namespace", namespace);
            return;
        }
        // Passing 0 as the size means a table that was never allocated is created at the minimum
        // size (32 release or 16 gray buckets) before the removals run on it.
        KVHashTable kvTable = (KVHashTable) getOrCreateKVTable(nsIndexEntry, 0, tempReleaseFlag);
        // Only reachable with a flag other than 0 or 1.
        if (kvTable == null) {
            OLog.e(TAG, "[LOGICAL ERR] removeKV kvTable is null");
            return;
        }
        for (String key : keySet) {
            kvTable.remove(OrangeUtils.hash(key));
        }
        switch (tempReleaseFlag) {
            case 0:
                nsIndexEntry.releaseKVCount = kvTable.nodeCount;
                nsIndexEntry.releaseKVBuckets = kvTable.bucketCount;
                break;
            case 1:
                nsIndexEntry.grayKVCount  = kvTable.nodeCount;
                nsIndexEntry.grayKVBuckets = kvTable.bucketCount;
                break;
        }
        // Written back unconditionally, which also persists the offset of a table created just
        // above.
        mNsTable.put(nsHash, nsIndexEntry);
    }

    /**
     * Sets the change version of a namespace, inserting the namespace if needed.
     *
     * @param namespace namespace
     */
    public void updateChangeVersion(String namespace, long version) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165492")) {
            change.ipc$dispatch("165492", new Object[]{this, namespace, version});
            return;
        }
        mMapNs();
        long nsHash = OrangeUtils.hash(namespace);
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(nsHash);
        // Unlike the gray and release setters, this one creates the namespace when it is missing,
        // so it can be the first write for a namespace.
        if (nsIndexEntry == null) {
            OLog.e(TAG, "updateChangeVersion ns first insert", "namespace", namespace);
            nsIndexEntry = new NsHashTable.NsIndexEntry();
            nsIndexEntry.nsHash = nsHash;
            nsIndexEntry.ns = namespace.getBytes();
        }
        nsIndexEntry.changeVersion = version;
        mNsTable.put(OrangeUtils.hash(namespace), nsIndexEntry);
    }

    /**
     * Sets the gray version of an existing namespace.
     *
     * @param namespace namespace
     */
    public void updateGrayVersion(String namespace, long version) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165495")) {
            change.ipc$dispatch("165495", new Object[]{this, namespace, version});
            return;
        }
        mMapNs();
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(OrangeUtils.hash(namespace));
        // A missing namespace is logged and ignored; the version is not stored anywhere.
        if (nsIndexEntry == null) {
            OLog.e(TAG, "[LOGICAL ERR] updateGrayVersion ns not exists", "namespace", namespace);
            return;
        }
        nsIndexEntry.grayVersion = version;
        mNsTable.put(OrangeUtils.hash(namespace), nsIndexEntry);
    }

    /**
     * Sets the release version of an existing namespace.
     *
     * @param namespace namespace
     */
    public void updateReleaseVersion(String namespace, long version) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165510")) {
            change.ipc$dispatch("165510", new Object[]{this, namespace, version});
            return;
        }
        mMapNs();
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(OrangeUtils.hash(namespace));
        if (nsIndexEntry == null) {
            OLog.e(TAG, "[LOGICAL ERR] updateReleaseVersion ns not exists", "namespace", namespace);
            return;
        }
        nsIndexEntry.releaseVersion = version;
        mNsTable.put(OrangeUtils.hash(namespace), nsIndexEntry);
    }

    /**
     * Writes the index version and checks the ns table capacity on the disk thread.
     */
    public void updateIndexVersion(long version) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165501")) {
            change.ipc$dispatch("165501", new Object[]{this, version});
            return;
        }
        // loadFile is enough here because only the header is written; the ns table does not have
        // to be mapped.
        loadFile();
        mIndexVersion = version;
        writeIndexVersion(mIndexVersion);
        // The capacity check may rebuild the whole file, so it runs on the disk thread and its
        // IOException is only logged.
        OThreadFactory.executeDisk(()-> checkNsTableCapacityQuietly());
    }

    private void checkNsTableCapacityQuietly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165017")) {
            change.ipc$dispatch("165017", new Object[]{this});
            return;
        }
        try {
            checkNsTableCapacity();
        } catch (IOException e) {
            OLog.e(TAG, "checkNsTableCapacity", e);
        }
    }

    void checkNsTableCapacity() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165081")) {
            change.ipc$dispatch("165081", new Object[]{this});
            return;
        }
        // Load factor check: with 255 buckets the limit is 191.25, so 191 namespaces return early
        // and the 192nd triggers growth to 511 buckets.
        if (mNsBucketCount * 0.75F > mNsCount) {
            return;
        }
        int newNsBucketCount = mNsBucketCount + DEFAULT_NS_BUCKET_COUNT + 1;
        expandNsTable(newNsBucketCount);
    }

    /**
     * Expands the ns table so that it holds the given number of namespaces under its load factor.
     */
    void checkNsTableCapacity(int totalBuckets) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165070")) {
            change.ipc$dispatch("165070", new Object[]{this, totalBuckets});
            return;
        }
        mMapNs();
        // Returns early when the current bucket count already reaches the target, before any load
        // factor is applied.
        if (mNsBucketCount >= totalBuckets) {
            return;
        }
        int newNsBucketCount = mNsBucketCount + DEFAULT_NS_BUCKET_COUNT + 1;
        while (newNsBucketCount * 0.75F < totalBuckets) {
            newNsBucketCount += DEFAULT_NS_BUCKET_COUNT + 1;
        }
        expandNsTable(newNsBucketCount);
    }

    /**
     * Rebuilds the file with a larger ns table: the header and kv region are copied into a temp
     * file, the kv region is shifted behind the new ns table, ns entries are re-inserted, and the
     * temp file replaces the original.
     */
    void expandNsTable(int totalBuckets) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165100")) {
            change.ipc$dispatch("165100", new Object[]{this, totalBuckets});
            return;
        }
        int newNsBucketCount = totalBuckets;
        OLog.e(TAG, "expandNsTable", "newNsBucketCount", newNsBucketCount);
        // New kv region start keeps the default layout rule: 511 buckets give 160 * 512 = 81920.
        int newKvIndexStartPosition = NS_INDEX_BUFFER_SIZE * (newNsBucketCount + 1);
        // A smaller start would overlap the region with the ns table, so the expansion is
        // abandoned with the file untouched.
        if (newKvIndexStartPosition < mKVIndexStartPosition) {
            OLog.e(TAG, "[LOGICAL ERR] checkNsBucket newKvIndexStartPosition < mKVIndexStartPosition");
            return;
        }
        // Region length is kept; only its start moves, which works because kv table offsets are
        // relative to the start.
        int newKvIndexEndPosition = newKvIndexStartPosition + (mKVIndexEndPosition - mKVIndexStartPosition);
        File newFile = getFile(ORANGE_INDEX_TEMP_FILE);
        try (RandomAccessFile tmpFile = new RandomAccessFile(newFile, "rw");
             FileChannel tempChannel = tmpFile.getChannel()) {
            // Clears anything a previous run left in the temp file before sizing it.
            tempChannel.truncate(0);
            // Rounds the length up to the next 512 KiB multiple above the region end: an end of
            // 90000 gives (90000 / 524288 + 1) * 524288 = 524288.
            tmpFile.setLength(((newKvIndexEndPosition / DEFAULT_INDEX_FILE_SIZE) + 1) * DEFAULT_INDEX_FILE_SIZE);
            // copy the header
            tempChannel.position(0).transferFrom(mFileChannel, 0, INDEX_HEADER_BUFFER_SIZE);
            // move the kv index region behind the larger ns table
            mFileChannel.transferTo(mKVIndexStartPosition, mKVIndexEndPosition - mKVIndexStartPosition, tempChannel.position(newKvIndexStartPosition));
            // rehash the ns entries into the new table
            MappedByteBuffer mappedByteBuffer =
                    map(tempChannel, FileChannel.MapMode.READ_WRITE, INDEX_HEADER_BUFFER_SIZE, newKvIndexStartPosition - INDEX_HEADER_BUFFER_SIZE);
            NsHashTable newNsTable = new NsHashTable(mappedByteBuffer, newNsBucketCount, 0);
            // Scans the old table until all mNsCount entries were moved; each is placed by hash
            // into the larger table, so bucket positions change.
            for (int i = 0, j = 0; i < mNsBucketCount && j < mNsCount; i++) {
                NsHashTable.NsIndexEntry indexEntry = mNsTable.readValue(i, true);
                if (indexEntry != null) {
                    newNsTable.put(indexEntry.nsHash, indexEntry);
                    j++;
                }
            }
            // Only bucket count, kv start and kv end are rewritten; the other copied header
            // fields, including the ns count, stay valid for the rebuilt file.
            MappedByteBuffer mbb = map(tempChannel, FileChannel.MapMode.READ_WRITE, 0, INDEX_HEADER_BUFFER_SIZE);
            mbb.putInt(24, newNsBucketCount);
            mbb.putInt(28, newKvIndexStartPosition);
            mbb.putInt(32, newKvIndexEndPosition);
            unmap(mbb);

            // The old table and the open file must be released before the temp file can be moved
            // over it; freeFile leaves mNsTable alone, which is why it is freed and nulled here
            // first.
            newNsTable.free();
            mNsTable.free();
            mNsTable = null;
            freeFile(3);
        }
        try {
            // ATOMIC_MOVE replaces the index in one step; mMapNs then reopens the new file through
            // loadFile, because the channel was closed above.
            Files.move(newFile.toPath(), mFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
            mMapNs();
        } catch (IOException e) {
            OLog.e(TAG, "expandNsTable move file error", "e", e);
            // On a failed move the temp file is deleted; the original stays in place and the next
            // mMapNs reopens it, since the channel and ns table were already released.
            Files.delete(newFile.toPath());
        }
    }

    /**
     * Unmaps the header and closes the file.
     */
    @Override
    public void freeFile(int freeFileFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165172")) {
            change.ipc$dispatch("165172", new Object[]{this, freeFileFlag});
            return;
        }
        // freeIndexMMap here always returns true, so the channel and file are always closed; the
        // ns table and read mapping are not released by this method.
        if (!freeIndexMMap(freeFileFlag)) {
            return;
        }
        if (mFileChannel != null) {
            mFileChannel.close();
            mFileChannel = null;
        }
        if (mRaf != null) {
            mRaf.close();
            mRaf = null;
        }
    }

    /**
     * Unmaps only the header; freeFileFlag is not read here.
     */
    boolean freeIndexMMap(int freeFileFlag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165184")) {
            return (Boolean) change.ipc$dispatch("165184", new Object[]{this, freeFileFlag});
        }
        unmap(mMBB4IndexHeader);
        mMBB4IndexHeader = null;
        return true;
    }

    /**
     * Frees the read mapping and the cached ns entries.
     */
    public void freeReadResource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165192")) {
            change.ipc$dispatch("165192", new Object[]{this});
            return;
        }
        unmap(mMBB4IndexKVRead);
        mMBB4IndexKVRead = null;
        mNsIndexEntries.clear();
    }

    /**
     * Grows a table only when it already exists and has fewer buckets than kvCount; a table with
     * zero buckets is left for getOrCreateKVTable to allocate at the right size.
     */
    public void checkKVIndexCapacity(String namespace, int kvCount, int tempReleaseFlag) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165029")) {
            change.ipc$dispatch("165029", new Object[]{this, namespace, kvCount, tempReleaseFlag});
            return;
        }
        mMapNs();
        long nsHash = OrangeUtils.hash(namespace);
        NsHashTable.NsIndexEntry nsIndexEntry = mNsTable.get(nsHash);
        if (nsIndexEntry == null) {
            if (OLog.isPrintLog(2)) {
                OLog.i(TAG, "checkKVIndexCapacity ns not exists", "namespace", namespace);
            }
            return;
        }
        switch (tempReleaseFlag) {
            case 0:
                if (nsIndexEntry.releaseKVBuckets != 0 && nsIndexEntry.releaseKVBuckets < kvCount) {
                    expandReleaseKVIndexTable(nsIndexEntry, kvCount);
                } else if (OLog.isPrintLog(2)) {
                    OLog.i(TAG, "checkKVIndexCapacity kvIndex not enough", "namespace", namespace, "source", tempReleaseFlag);
                }
                break;
            case 1:
                if (nsIndexEntry.grayKVBuckets != 0 && nsIndexEntry.grayKVBuckets < kvCount) {
                    expandGrayKVIndexTable(nsIndexEntry, kvCount);
                } else if (OLog.isPrintLog(2)) {
                    OLog.i(TAG, "checkKVIndexCapacity kvIndex not enough", "namespace", namespace, "source", tempReleaseFlag);
                }
                break;
        }
    }

    /**
     * Allocates a larger table at the region end, re-inserts every entry of the old one and points
     * the namespace at it; the old table's bytes remain in the region and are not reused.
     */
    private void expandReleaseKVIndexTable(NsHashTable.NsIndexEntry nsIndexEntry, int newBucketCount) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165142")) {
            change.ipc$dispatch("165142", new Object[]{this, nsIndexEntry, newBucketCount});
            return;
        }
        int offset = mKVIndexEndPosition - mKVIndexStartPosition;
        // Same rounding as allocation: a request of 40 gives (40 / 32 + 1) * 32 = 64 buckets.
        int releaseKVBuckets = (newBucketCount / DEFAULT_RELEASE_KEY_COUNT + 1) * DEFAULT_RELEASE_KEY_COUNT;
        int byteNum = releaseKVBuckets * KV_INDEX_BUFFER_SIZE;
        MappedByteBuffer mappedByteBuffer = map(mFileChannel, FileChannel.MapMode.READ_WRITE, mKVIndexStartPosition + offset, byteNum);
        KVHashTable newKvTable = new KVHashTable(mappedByteBuffer, releaseKVBuckets, 0);

        MappedByteBuffer mbb = map(mFileChannel, FileChannel.MapMode.READ_ONLY, mKVIndexStartPosition + nsIndexEntry.releaseKVOffset, nsIndexEntry.releaseKVBuckets * (long) KV_INDEX_BUFFER_SIZE);
        KVHashTable oldKvTable = new KVHashTable(mbb, nsIndexEntry.releaseKVBuckets, nsIndexEntry.releaseKVCount);
        // All old buckets are scanned, and entries are re-inserted by hash into the larger table.
        for (int i = 0; i < nsIndexEntry.releaseKVBuckets; i++) {
            KVHashTable.KVIndexEntry value = oldKvTable.readValue(i, true);
            if (value != null) {
                newKvTable.put(value.keyHash, value);
            }
        }
        newKvTable.free();
        oldKvTable.free();

        // Count is kept because the same entries were moved; only the size and location change
        // before the entry is written back.
        nsIndexEntry.releaseKVBuckets = releaseKVBuckets;
        nsIndexEntry.releaseKVOffset = offset;
        mNsTable.put(nsIndexEntry.nsHash, nsIndexEntry);
        // The region end is written to the header right away so the next allocation starts after
        // this table.
        mKVIndexEndPosition += byteNum;
        writeKVIndexEndPosition(mKVIndexEndPosition);
    }

    private void expandGrayKVIndexTable(NsHashTable.NsIndexEntry nsIndexEntry, int newBucketCount) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165085")) {
            change.ipc$dispatch("165085", new Object[]{this, nsIndexEntry, newBucketCount});
            return;
        }
        int offset = mKVIndexEndPosition - mKVIndexStartPosition;
        // Gray tables round in 16-bucket steps: a request of 40 gives 48 buckets.
        int grayKVBuckets = (newBucketCount / DEFAULT_GRAY_KEY_COUNT + 1) * DEFAULT_GRAY_KEY_COUNT;
        int byteNum = grayKVBuckets * KV_INDEX_BUFFER_SIZE;
        MappedByteBuffer mappedByteBuffer = map(mFileChannel, FileChannel.MapMode.READ_WRITE, mKVIndexStartPosition + offset, byteNum);
        KVHashTable newKvTable = new KVHashTable(mappedByteBuffer, grayKVBuckets, 0);

        MappedByteBuffer mbb = map(mFileChannel, FileChannel.MapMode.READ_ONLY, mKVIndexStartPosition + nsIndexEntry.grayKVOffset, nsIndexEntry.grayKVBuckets * KV_INDEX_BUFFER_SIZE);
        KVHashTable oldKvTable = new KVHashTable(mbb, nsIndexEntry.grayKVBuckets, nsIndexEntry.grayKVCount);
        for (int i = 0; i < nsIndexEntry.grayKVBuckets; i ++) {
            KVHashTable.KVIndexEntry value = oldKvTable.readValue(i, true);
            if (value != null) {
                newKvTable.put(value.keyHash, value);
            }
        }
        newKvTable.free();
        oldKvTable.free();
        nsIndexEntry.grayKVBuckets = grayKVBuckets;
        nsIndexEntry.grayKVOffset = offset;
        mNsTable.put(nsIndexEntry.nsHash, nsIndexEntry);
        mKVIndexEndPosition += byteNum;
        writeKVIndexEndPosition(mKVIndexEndPosition);
    }

    private String readAppVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165425")) {
            return (String) change.ipc$dispatch("165425", new Object[]{this});
        }
        ((Buffer) mMBB4IndexHeader).position(40);
        byte[] destAppVerBytes = new byte[APP_VERSION_BUFFER_SIZE];
        mMBB4IndexHeader.get(destAppVerBytes);
        // trim removes the zero padding left by writeAppVersion, as String.trim strips all chars
        // up to U+0020.
        return new String(destAppVerBytes).trim();
    }

    private long readIndexVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165434")) {
            return (Long) change.ipc$dispatch("165434", new Object[]{this});
        }
        return mMBB4IndexHeader.getLong(12);
    }

    private int readKVIndexEndPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165440")) {
            return (Integer) change.ipc$dispatch("165440", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(32);
    }

    private int readKVIndexStartPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165443")) {
            return (Integer) change.ipc$dispatch("165443", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(28);
    }

    private boolean readNsAllKVRanges(ReadKVRangeCallback callback, NsHashTable.NsIndexEntry nsIndexEntry, int source) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165448")) {
            return (Boolean) change.ipc$dispatch("165448", new Object[]{this, callback, nsIndexEntry, source});
        }
        KVHashTable kvTable = getKVTable(nsIndexEntry, source);
        if (kvTable == null) {
            return true;
        }
        boolean isComplete = true;
        int bucketCount = 0, nodeCount = 0;
        switch (source) {
            case 0:
                bucketCount = nsIndexEntry.releaseKVBuckets;
                nodeCount = nsIndexEntry.releaseKVCount;
                break;
            case 1:
                bucketCount = nsIndexEntry.grayKVBuckets;
                nodeCount = nsIndexEntry.grayKVCount;
                break;
        }
        // Stored namespace bytes are padded with zeros, which trim removes.
        String namespace = new String(nsIndexEntry.ns).trim();
        // Stops once all counted entries were reported; a slot whose key hash is 0 is treated as
        // empty.
        for (int i = 0; i < bucketCount; i++) {
            if (nodeCount == 0) {
                break;
            }
            KVHashTable.KVIndexEntry value = kvTable.readValue(i, true);
            if (value != null && value.keyHash != 0) {
                isComplete &= callback.onRead(namespace, value.kvPosition, value.kvLen, source);
                nodeCount--;
            }
        }
        return isComplete;
    }

    private int readNsBucketCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165458")) {
            return (Integer) change.ipc$dispatch("165458", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(24);
    }

    private int readNsCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165463")) {
            return (Integer) change.ipc$dispatch("165463", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(20);
    }

    private int readOsVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165466")) {
            return (Integer) change.ipc$dispatch("165466", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(36);
    }

    private int readSchemaVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165471")) {
            return (Integer) change.ipc$dispatch("165471", new Object[]{this});
        }
        return mMBB4IndexHeader.getInt(0);
    }

    public int getNsCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165345")) {
            return (Integer) change.ipc$dispatch("165345", new Object[]{this});
        }
        return mNsCount;
    }

    public int getOsVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165376")) {
            return (Integer) change.ipc$dispatch("165376", new Object[]{this});
        }
        return mOsVer;
    }

    public String getAppVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165230")) {
            return (String) change.ipc$dispatch("165230", new Object[]{this});
        }
        return mAppVer;
    }

    public long getIndexVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165287")) {
            return (Long) change.ipc$dispatch("165287", new Object[]{this});
        }
        return mIndexVersion;
    }

    public void updateAppVersion(String appVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165487")) {
            change.ipc$dispatch("165487", new Object[]{this, appVersion});
            return;
        }
        mAppVer = appVersion;
        writeAppVersion(appVersion);
    }

    public void updateOsVersion(int osVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165505")) {
            change.ipc$dispatch("165505", new Object[]{this, osVersion});
            return;
        }
        mOsVer = osVersion;
        writeOsVersion(osVersion);
    }

    public void init() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165392")) {
            change.ipc$dispatch("165392", new Object[]{this});
            return;
        }
        mMapNs();
    }

    /**
     * Opens the file and maps the ns table on first use, each under a double-checked lock, so
     * concurrent callers share one channel and one table.
     */
    private void mMapNs() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165417")) {
            change.ipc$dispatch("165417", new Object[]{this});
            return;
        }
        if (mFileChannel == null) {
            synchronized (this) {
                if (mFileChannel == null) {
                    loadFile();
                    // loadFile swallows its errors, so a still-null channel is the only sign that
                    // opening failed.
                    if (mFileChannel == null) {
                        throw new FileNotFoundException("FileChannel load fail");
                    }
                }
            }
        }
        if (mNsTable == null) {
            synchronized (this) {
                if (mNsTable == null) {
                    // The default 255 buckets map 40800 bytes from offset 144, ending at 40944,
                    // just below the default kv start.
                    int nsTableSize = NS_INDEX_BUFFER_SIZE * mNsBucketCount;
                    MappedByteBuffer nsIndexMappedBuffer = map(mFileChannel, FileChannel.MapMode.READ_WRITE, INDEX_HEADER_BUFFER_SIZE, nsTableSize);
                    mNsTable = new NsHashTable(nsIndexMappedBuffer, mNsBucketCount, mNsCount);
                    OLog.e(TAG, "[PROCESS RECORD] mMapNs NsTable created", "nsCount", mNsCount, "nsBucketCount", mNsBucketCount, "mapSize", nsTableSize);
                }
            }
        }
    }

    private void writeAppVersion(String appVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165514")) {
            change.ipc$dispatch("165514", new Object[]{this, appVersion});
            return;
        }
        ((Buffer) mMBB4IndexHeader).position(40);
        for (int i = 0; i < APP_VERSION_BUFFER_SIZE; i ++) {
            mMBB4IndexHeader.put((byte) 0);
        }
        ((Buffer) mMBB4IndexHeader).position(40);
        // Length is compared in chars and the copy is capped at 48 bytes, so a longer version is
        // cut at the slot size.
        if (appVersion.length() > APP_VERSION_BUFFER_SIZE) {
            OLog.e(TAG, "writeAppVersion appVer too long", "appVer", appVersion);
            mMBB4IndexHeader.put(appVersion.getBytes(), 0, APP_VERSION_BUFFER_SIZE);
        } else {
            mMBB4IndexHeader.put(appVersion.getBytes());
        }
    }

    private void writeIndexVersion(long indexVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165517")) {
            change.ipc$dispatch("165517", new Object[]{this, indexVersion});
            return;
        }
        mMBB4IndexHeader.putLong(12, indexVersion);
    }

    private void writeKVIndexEndPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165519")) {
            change.ipc$dispatch("165519", new Object[]{this, position});
            return;
        }
        mMBB4IndexHeader.putInt(32, position);
    }

    private void writeKVIndexStartPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165524")) {
            change.ipc$dispatch("165524", new Object[]{this, position});
            return;
        }
        mMBB4IndexHeader.putInt(28, position);
    }

    private void writeNsBucketCount(int nsBucketCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165526")) {
            change.ipc$dispatch("165526", new Object[]{this, nsBucketCount});
            return;
        }
        mMBB4IndexHeader.putInt(24, nsBucketCount);
    }

    private void writeNsCount(int nsCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165530")) {
            change.ipc$dispatch("165530", new Object[]{this, nsCount});
            return;
        }
        mMBB4IndexHeader.putInt(20, nsCount);
    }

    private void writeOsVersion(int osVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165533")) {
            change.ipc$dispatch("165533", new Object[]{this, osVersion});
            return;
        }
        mMBB4IndexHeader.putInt(36, osVersion);
    }

    private void writeSchemaVersion(int schemaVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165537")) {
            change.ipc$dispatch("165537", new Object[]{this, schemaVersion});
            return;
        }
        mMBB4IndexHeader.putInt(0, schemaVersion);
    }
}
