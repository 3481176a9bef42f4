/*
 * Keeps a disk cache of encrypted image bytes, where each file is named by the MD5 digest of its
 * stored bytes and has a metadata entry under the same key in a key-value store. buildEntry
 * encrypts the bytes and derives the key. writeEntry writes the file through a temp file and a
 * rename, then commitMetadata records the request id, creation time, format and size. loadEntries
 * rebuilds the live records from the metadata: it drops entries whose file is missing or
 * mismatched and deletes files that have no entry. trim uses that list to evict expired and
 * surplus entries. All disk, store and encryption access goes through a CacheEnvironment, which
 * the second constructor lets a caller replace.
 */
package com.lorradex.imagecache2;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.settings5.AdConfig2;
import com.lorradex.settings5.AppConfig2;
import com.lorradex.crypto.CypherUtil;
import com.lorradex.crypto.Md5Utils;
import com.app.trace.StorageDirs;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.keyvalue.KeyValueStore2;
import com.lorradex.proxy.EncryptService;
import com.lorradex.prefs2.StorageFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 152, 218})
public final class FileCache {
    // When AndroidInstantRuntime.support reports a handler for a method's id, each method that
    // checks this field forwards its arguments to ipc$dispatch and returns that result instead of
    // running its own body.
    private static transient IpChange $ipChange;
    // Name of the cache subdirectory created under the root returned by StorageDirs.getRootDir.
    private static final String CACHE_DIR = "g_a_m_i";
    // Name of the key-value store that holds one metadata entry per cached file key.
    private static final String SP_NAME = "g_a_m_i";
    // Field names inside each metadata JSON object. readEntry requires the request id and creation
    // time fields, and a missing size field falls back to the file's actual length.
    private static final String FILE_REQUEST_ID = "request_id";
    private static final String FILE_CREATE_TS = "create_ts";
    private static final String FILE_FORMAT = "format";
    private static final String FILE_SIZE = "file_size";
    // Wrapper fields for encrypted metadata. A value counts as encrypted only when its cypher
    // field equals CYPHER_VERSION and its message field is non-empty.
    private static final String KEY_CYPHER = "cypher";
    private static final String KEY_MESSAGE = "message";
    private static final int CYPHER_VERSION = 2;
    // Format stored when a caller gives none, and assumed when metadata lacks the format field.
    private static final String FORMAT_JPEG = "jpeg";
    // trim starts count eviction once live entries reach MAX_FILES, and each call removes at most
    // REMOVE_BATCH_SIZE of them. So 130 entries drop to 100, and exactly 100 drop to 70.
    private static final int MAX_FILES = 100;
    private static final int REMOVE_BATCH_SIZE = 30;
    // trim evicts entries whose createTs is earlier than now minus this 30-day span.
    public static final long MAX_AGE = TimeUnit.DAYS.toMillis(30);
    // Orders records by ascending createTs, so the oldest comes first; trim relies on this to
    // evict the oldest entries by walking from index zero.
    public static final Comparator<CacheRecord> BY_CREATE_TIME = new Comparator() {
        private static transient IpChange $ipChange;

        @Override
        public int compare(Object r1, Object r2) {
            // The raw Comparator forwards to the typed method; a non-CacheRecord argument throws
            // ClassCastException.
            return compareRecords((CacheRecord) r1, (CacheRecord) r2);
        }

        public int compareRecords(CacheRecord first, CacheRecord second) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229187")) {
                return ((Integer) ipChange.ipc$dispatch("229187", new Object[]{this, first, second})).intValue();
            }
            // Long.compare avoids the overflow that subtracting two timestamps could cause.
            return Long.compare(first.createTs, second.createTs);
        }
    };
    // Never null, because the constructors put a DefaultCacheEnvironment in place of a null
    // argument.
    public final CacheEnvironment storage;

    @VersionInfo(value = {0, 1, 152, 1502})
    public static final class DefaultCacheEnvironment implements CacheEnvironment {
        private static transient IpChange $ipChange;

        private DefaultCacheEnvironment() {
        }

        @Override
        public File getCacheDir() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229238")) {
                return (File) ipChange.ipc$dispatch("229238", new Object[]{this});
            }
            try {
                // Any failure in this chain, including a thrown exception, yields null, which
                // every caller treats as the cache being unavailable.
                Context appContext = AdConfig2.getContext();
                if (appContext == null) {
                    return null;
                }
                // Prefers the application context, falling back to the given context when that
                // returns null.
                Context context = appContext.getApplicationContext();
                if (context == null) {
                    context = appContext;
                }
                File root = StorageDirs.getRootDir(context);
                if (root == null) {
                    return null;
                }
                File dir = new File(root, FileCache.CACHE_DIR);
                // An existing directory is reused without further checks.
                if (dir.isDirectory()) {
                    return dir;
                }
                // A plain file already occupies the directory name
                if (dir.exists()) {
                    return null;
                }
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // also accepts a directory created between the earlier check and this call.
                if (dir.mkdirs() || dir.isDirectory()) {
                    return dir;
                }
                return null;
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public MetaStore getMetaStore() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229225")) {
                return (MetaStore) ipChange.ipc$dispatch("229225", new Object[]{this});
            }
            try {
                // The store is scoped by the SDK app id. A failure or a null store gives null;
                // callers then skip metadata work, or, in commitMetadata, delete the just-written
                // file.
                KeyValueStore2 preferences = StorageFactory.getPreferences(AppConfig2.getInstance().getSdkAppId(), FileCache.SP_NAME);
                if (preferences == null) {
                    return null;
                }
                return new MetaStoreAdapter(preferences);
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public byte[] encrypt(byte[] source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229245")) {
                return (byte[]) ipChange.ipc$dispatch("229245", new Object[]{this, source});
            }
            // With no registered service there is no encryption, and buildEntry then returns null
            // instead of caching plain bytes.
            EncryptService service = (EncryptService) ConfigHub.get("encrypt_service");
            if (service == null) {
                return null;
            }
            // The service's output is passed on unchanged; buildEntry rejects a null or empty
            // result.
            return service.encrypt(source);
        }

        @Override
        public boolean renameFile(File source, File target) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229247")) {
                return ((Boolean) ipChange.ipc$dispatch("229247", new Object[]{this, source, target})).booleanValue();
            }
            try {
                // Os.rename follows POSIX rename and replaces an existing target. Failure arrives
                // as ErrnoException and becomes false.
                Os.rename(source.getAbsolutePath(), target.getAbsolutePath());
                return true;
            } catch (ErrnoException e) {
                return false;
            }
        }

        @Override
        public boolean deleteFile(File file) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229249")) {
                return ((Boolean) ipChange.ipc$dispatch("229249", new Object[]{this, file})).booleanValue();
            }
            // Plain File.delete, which returns false for a missing file or a non-empty directory.
            return file.delete();
        }
    }

    @VersionInfo(value = {0, 1, 152, 1470})
    public static final class MetaStoreAdapter implements MetaStore {
        private static transient IpChange $ipChange;
        public final KeyValueStore2 prefs;

        private MetaStoreAdapter(KeyValueStore2 preferences) {
            this.prefs = preferences;
        }

        @Override
        public Map<?, ?> getAll() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229214")) {
                return (Map) ipChange.ipc$dispatch("229214", new Object[]{this});
            }
            // Values are the stored metadata strings keyed by file key; loadEntries walks this
            // map.
            return this.prefs.getAll();
        }

        @Override
        public boolean contains(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229215")) {
                return ((Boolean) ipChange.ipc$dispatch("229215", new Object[]{this, key})).booleanValue();
            }
            return this.prefs.contains(key);
        }

        @Override
        public void put(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229216")) {
                ipChange.ipc$dispatch("229216", new Object[]{this, key, value});
                return;
            }
            this.prefs.putString(key, value);
        }

        @Override
        public void commit() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229211")) {
                ipChange.ipc$dispatch("229211", new Object[]{this});
                return;
            }
            this.prefs.commit();
        }

        @Override
        public String getString(String key, String defaultValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229212")) {
                return (String) ipChange.ipc$dispatch("229212", new Object[]{this, key, defaultValue});
            }
            return this.prefs.getString(key, defaultValue);
        }

        @Override
        public void remove(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "229213")) {
                ipChange.ipc$dispatch("229213", new Object[]{this, key});
                return;
            }
            this.prefs.remove(key);
        }
    }

    // Boundary for all disk, metadata and encryption access. A null from getCacheDir or encrypt
    // makes the calling operation fail, while deletion paths tolerate a null getMetaStore.
    interface CacheEnvironment {
        boolean deleteFile(File file);

        byte[] encrypt(byte[] data);

        File getCacheDir();

        MetaStore getMetaStore();

        boolean renameFile(File source, File target);
    }

    // Key-value view holding one metadata string per file key; callers persist their writes with
    // commit.
    interface MetaStore {
        boolean contains(String key);

        void commit();

        Map<?, ?> getAll();

        String getString(String key, String defaultValue);

        void put(String key, String value);

        void remove(String key);
    }

    public FileCache() {
        // Uses the production environment.
        this(new DefaultCacheEnvironment());
    }

    public FileCache(CacheEnvironment storage) {
        this.storage = storage == null ? new DefaultCacheEnvironment() : storage;
    }

    @VersionInfo(value = {0, 1, 152, 930})
    static final class PendingWrite {
        public final byte[] bytes;
        public final long createTs;
        public final String format;
        public final String key;
        public final String requestId;

        public PendingWrite(String key, byte[] bytes, String requestId, long createTs, String format) {
            this.key = key;
            this.bytes = bytes;
            this.requestId = requestId;
            this.createTs = createTs;
            this.format = format;
        }
    }

    // Returns null for null or empty bytes, a non-positive createTs, a failed or empty encryption,
    // an empty digest or any thrown exception. Otherwise the request id defaults to an empty
    // string and the format to jpeg. Nothing touches disk here.
    public PendingWrite buildEntry(byte[] bytes, String format, String requestId, long createTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229009")) {
            return (PendingWrite) ipChange.ipc$dispatch("229009", new Object[]{this, bytes, format, requestId, Long.valueOf(createTs)});
        } else if (bytes == null || bytes.length == 0 || createTs <= 0) {
            return null;
        } else {
            try {
                // Encryption happens before hashing, so the key identifies the bytes exactly as
                // they will sit on disk.
                byte[] protectedBytes = this.storage.encrypt(bytes);
                if (protectedBytes == null) {
                    return null;
                }
                if (protectedBytes.length == 0) {
                    return null;
                }
                // The digest of the stored bytes is used as the file name and metadata key
                String key = Md5Utils.md5OfBytes(protectedBytes);
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                return new PendingWrite(key, protectedBytes, requestId == null ? "" : requestId, createTs, defaultFormat(format));
            } catch (Throwable e) {
                return null;
            }
        }
    }

    // Stores an entry from buildEntry and records its metadata, returning true only when both end
    // up present. If a file with the key already exists and its digest matches the key, the write
    // is skipped and only metadata is committed, so writing identical bytes twice keeps one file.
    public boolean writeEntry(PendingWrite entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229017")) {
            return ((Boolean) ipChange.ipc$dispatch("229017", new Object[]{this, entry})).booleanValue();
        } else if (entry == null || TextUtils.isEmpty(entry.key) || entry.bytes == null) {
            return false;
        } else {
            if (entry.bytes.length == 0) {
                return false;
            }
            try {
                File dir = this.storage.getCacheDir();
                if (dir == null) {
                    return false;
                }
                File finalFile = new File(dir, entry.key);
                // An existing file whose content does not hash to its name is left in place and
                // the write returns false.
                if (finalFile.exists() && !TextUtils.equals(entry.key, Md5Utils.fileMd5(finalFile))) {
                    return false;
                }
                if (!finalFile.exists()) {
                    File tmpFile = new File(dir, entry.key + ".tmp");
                    // Bytes go to key.tmp, are synced, then renamed, so the final name never
                    // points at a partially written file. deleteOrphans removes any leftover .tmp
                    // file on a later load.
                    if (!writeBytes(tmpFile, entry.bytes) || !moveFile(tmpFile, finalFile)) {
                        // The temp file is dropped either way. The call still proceeds to metadata
                        // if a final file is present and its digest matches the key.
                        tmpFile.delete();
                        if (!finalFile.isFile()) {
                            return false;
                        }
                        if (!TextUtils.equals(entry.key, Md5Utils.fileMd5(finalFile))) {
                            return false;
                        }
                    }
                }
                // The recorded size is the length of the encrypted bytes, which readEntry later
                // compares with the file length.
                return commitMetadata(entry.key, entry.requestId, entry.createTs, entry.format, (long) entry.bytes.length);
            } catch (Throwable e) {
                return false;
            }
        }
    }

    private boolean moveFile(File source, File target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229028")) {
            return ((Boolean) ipChange.ipc$dispatch("229028", new Object[]{this, source, target})).booleanValue();
        }
        return this.storage.renameFile(source, target);
    }

    // Writes encrypted metadata for a key and confirms it by reading it back. A key already in the
    // store returns true untouched, so a repeat write keeps the first request id and creation
    // time. A non-positive time or size, an encryption failure, a read-back mismatch or an
    // exception removes both file and entry, so no file is left without metadata.
    private boolean commitMetadata(String key, String requestId, long createTs, String format, long fileSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229032")) {
            return ((Boolean) ipChange.ipc$dispatch("229032", new Object[]{this, key, requestId, Long.valueOf(createTs), format, Long.valueOf(fileSize)})).booleanValue();
        }
        MetaStore store = this.storage.getMetaStore();
        if (store == null) {
            // Without a store the file could never be listed, so it is deleted at once.
            deleteFileByKey(key);
            return false;
        }
        try {
            if (store.contains(key)) {
                return true;
            }
            JSONObject metadata = new JSONObject();
            if (createTs <= 0 || fileSize <= 0) {
                forgetEntry(store, key);
                return false;
            }
            metadata.put(FILE_REQUEST_ID, requestId == null ? "" : requestId);
            metadata.put(FILE_CREATE_TS, createTs);
            metadata.put(FILE_FORMAT, defaultFormat(format));
            metadata.put(FILE_SIZE, fileSize);
            // Returns the wrapped encrypted JSON text, or null when the wrapper lacks the expected
            // cypher version or message.
            String encrypted = decryptMessage(metadata);
            if (TextUtils.isEmpty(encrypted)) {
                forgetEntry(store, key);
                return false;
            }
            store.put(key, encrypted);
            store.commit();
            // Read back to make sure the metadata was actually persisted
            boolean saved = TextUtils.equals(encrypted, store.getString(key, null));
            if (!saved) {
                forgetEntry(store, key);
            }
            return saved;
        } catch (Throwable e) {
            forgetEntry(store, key);
            return false;
        }
    }

    // Writes all bytes and syncs the descriptor before reporting success, so a later rename
    // publishes complete data. Any exception yields false, and the stream is closed in finally.
    private boolean writeBytes(File file, byte[] buffer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229041")) {
            return ((Boolean) ipChange.ipc$dispatch("229041", new Object[]{this, file, buffer})).booleanValue();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(buffer);
            output.flush();
            output.getFD().sync();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(output);
        }
    }

    // Only IOException from close is swallowed; a null argument is ignored.
    private void closeQuietly(Closeable closeable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229046")) {
            ipChange.ipc$dispatch("229046", new Object[]{this, closeable});
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    // Runs a full loadEntries without checksum checks. Besides answering, it prunes invalid
    // metadata, deletes orphan files and re-encrypts plain metadata.
    public boolean hasCachedFiles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229049")) {
            return ((Boolean) ipChange.ipc$dispatch("229049", new Object[]{this})).booleanValue();
        }
        return !loadEntries(false).isEmpty();
    }

    // Reconciles metadata with files and returns live records, oldest first. readEntry checks each
    // stored entry. Valid ones are kept and have plain metadata rewritten encrypted; invalid ones
    // lose both entry and file. A null store, a failing getAll or a missing cache dir returns an
    // immutable empty list without cleanup, whereas an empty store deletes every file in the
    // directory.
    private List<CacheRecord> loadEntries(boolean verifyChecksums) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229050")) {
            return (List) ipChange.ipc$dispatch("229050", new Object[]{this, Boolean.valueOf(verifyChecksums)});
        }
        MetaStore store = this.storage.getMetaStore();
        if (store == null) {
            return Collections.emptyList();
        }
        Map<?, ?> savedEntries;
        try {
            savedEntries = store.getAll();
        } catch (Throwable e) {
            return Collections.emptyList();
        }
        if (savedEntries == null) {
            return Collections.emptyList();
        }
        if (savedEntries.isEmpty()) {
            deleteOrphans((Set<String>) null);
            return sortByCreateTime(Collections.emptyList());
        }
        Map<String, CacheRecord> records = new HashMap<>();
        File dir = this.storage.getCacheDir();
        if (dir == null) {
            return Collections.emptyList();
        }
        for (Map.Entry<?, ?> item : savedEntries.entrySet()) {
            // Keys are stringified because the store's map is untyped.
            String key = String.valueOf(item.getKey());
            CacheRecord record = readEntry(dir, key, item.getValue(), verifyChecksums);
            if (record != null) {
                records.put(key, record);
                storeMetadata(store, key, item.getValue());
            } else {
                // An invalid key is never turned into a path, so only its metadata is removed.
                discardEntry(store, key, !isValidKey(key) ? null : new File(dir, key));
            }
        }
        // Every .tmp file and every file whose name is not among the kept keys is deleted.
        deleteOrphans(records.keySet());
        return sortByCreateTime(records.values());
    }

    // Copies into a new ArrayList, so the result is mutable; trim removes from it in place.
    private List<CacheRecord> sortByCreateTime(Collection<CacheRecord> records) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228985")) {
            return (List) ipChange.ipc$dispatch("228985", new Object[]{this, records});
        }
        ArrayList<CacheRecord> result = new ArrayList<>(records);
        Collections.sort(result, BY_CREATE_TIME);
        return result;
    }

    @VersionInfo(value = {0, 1, 152, 242})
    static final class TrimResult {
        public final List<CacheRecord> entries;
        public final List<RemovalRecord> removals;

        public TrimResult(List<CacheRecord> entries, List<RemovalRecord> removals) {
            this.entries = entries;
            this.removals = removals;
        }
    }

    @VersionInfo(value = {0, 1, 152, 1163})
    static final class RemovalRecord {
        public final CacheRecord entry;
        public final int reason;

        public RemovalRecord(CacheRecord entry, int reason) {
            this.entry = entry;
            this.reason = reason;
        }
    }

    // Evicts by age first, then by count, and reports both. Example: with now at 40 days in
    // milliseconds, expiredBefore is 10 days, so a record created at day 9 goes while one at day
    // 10 stays. A record whose deletion fails stays in the returned list and is not reported.
    public TrimResult trim(long now, boolean verifyChecksums) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229054")) {
            return (TrimResult) ipChange.ipc$dispatch("229054", new Object[]{this, Long.valueOf(now), Boolean.valueOf(verifyChecksums)});
        }
        List<CacheRecord> entries = loadEntries(verifyChecksums);
        ArrayList<RemovalRecord> removals = new ArrayList<>();
        long expiredBefore = now - MAX_AGE;
        // Reason 8002: entry older than MAX_AGE
        for (int i = entries.size() - 1; i >= 0; i--) {
            CacheRecord entry = entries.get(i);
            if (entry.createTs < expiredBefore) {
                if (deleteKey(entry.key)) {
                    entries.remove(i);
                    removals.add(new RemovalRecord(entry, 8002));
                }
            }
        }
        // Reason 8001: too many entries, oldest ones are removed first
        if (entries.size() >= MAX_FILES) {
            int deleted = 0;
            int index = 0;
            // index advances only on a failed delete, because each removal shifts the next oldest
            // record into the same slot. With 120 survivors and no failures, the 30 oldest go and
            // 90 remain.
            while (index < entries.size()) {
                if (deleted >= REMOVE_BATCH_SIZE) {
                    break;
                }
                CacheRecord candidate = entries.get(index);
                if (deleteKey(candidate.key)) {
                    entries.remove(index);
                    removals.add(new RemovalRecord(candidate, 8001));
                    deleted++;
                } else {
                    index++;
                }
            }
        }
        return new TrimResult(entries, removals);
    }

    // Removes one file and its metadata, then commits the store. Returns false for a key that
    // fails isValidKey, a missing cache dir or a failed file delete.
    public boolean delete(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228972")) {
            return ((Boolean) ipChange.ipc$dispatch("228972", new Object[]{this, key})).booleanValue();
        }
        return deleteKey(key);
    }

    // Removes each key and commits the store once at the end rather than per key. Returns true if
    // at least one removal succeeded, so a mix of valid and invalid keys still reports true.
    public boolean deleteKeys(Collection<String> keys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229062")) {
            return ((Boolean) ipChange.ipc$dispatch("229062", new Object[]{this, keys})).booleanValue();
        } else if (keys == null || keys.isEmpty()) {
            return false;
        } else {
            try {
                File dir = this.storage.getCacheDir();
                if (dir == null) {
                    return false;
                }
                MetaStore store = this.storage.getMetaStore();
                boolean deleted = false;
                for (String key : keys) {
                    if (removeEntry(dir, store, key)) {
                        deleted = true;
                    }
                }
                if (deleted && store != null) {
                    store.commit();
                }
                return deleted;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    private boolean deleteKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229068")) {
            return ((Boolean) ipChange.ipc$dispatch("229068", new Object[]{this, key})).booleanValue();
        } else if (!isValidKey(key)) {
            return false;
        } else {
            try {
                File dir = this.storage.getCacheDir();
                if (dir == null) {
                    return false;
                }
                MetaStore store = this.storage.getMetaStore();
                // A missing file still counts as removed, so stale metadata for it is cleared.
                if (!removeEntry(dir, store, key)) {
                    return false;
                }
                if (store != null) {
                    store.commit();
                }
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    // Removes the file for a key and its store entry without committing; callers commit. A missing
    // file counts as already deleted. A directory under that name, or a failed delete, returns
    // false and keeps the entry.
    private boolean removeEntry(File dir, MetaStore store, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229073")) {
            return ((Boolean) ipChange.ipc$dispatch("229073", new Object[]{this, dir, store, key})).booleanValue();
        }
        if (!isValidKey(key)) {
            return false;
        }
        File file = new File(dir, key);
        if (file.exists() && !file.isFile()) {
            return false;
        }
        if (file.exists() && !this.storage.deleteFile(file)) {
            return false;
        }
        if (store != null) {
            store.remove(key);
        }
        return true;
    }

    // Deletes only a regular file named by the key. A missing cache dir or an empty key does
    // nothing, and the delete result is ignored.
    private void deleteFileByKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228992")) {
            ipChange.ipc$dispatch("228992", new Object[]{this, key});
        } else if (!TextUtils.isEmpty(key)) {
            File dir = this.storage.getCacheDir();
            File file = dir == null ? null : new File(dir, key);
            if (file != null && file.isFile()) {
                this.storage.deleteFile(file);
            }
        }
    }

    // Undoes a half-finished write for commitMetadata: deletes the file by key, then removes and
    // commits its metadata, ignoring store errors.
    private void forgetEntry(MetaStore store, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229078")) {
            ipChange.ipc$dispatch("229078", new Object[]{this, store, key});
            return;
        }
        deleteFileByKey(key);
        if (store != null && key != null) {
            try {
                store.remove(key);
                store.commit();
            } catch (Throwable e) {
            }
        }
    }

    // Builds a record from a stored entry, or returns null so loadEntries discards it. The
    // metadata must carry request id and creation time fields, the file must be a regular file,
    // and its length must equal the recorded size. Example: a 2048-byte file with size 2048, or
    // with no size field, passes; size 2000 fails. With verifyChecksums, the file's digest must
    // also equal the key.
    private CacheRecord readEntry(File dir, String key, Object rawValue, boolean verifyChecksums) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229083")) {
            return (CacheRecord) ipChange.ipc$dispatch("229083", new Object[]{this, dir, key, rawValue, Boolean.valueOf(verifyChecksums)});
        } else if (!isValidKey(key)) {
            return null;
        } else {
            File file = new File(dir, key);
            try {
                JSONObject metadata = parseMetadata(rawValue);
                if (metadata == null) {
                    return null;
                }
                long createTs = metadata.optLong(FILE_CREATE_TS, 0);
                // File.length is 0 for a missing file; the isFile check below rejects that case
                // anyway.
                long actualSize = file.length();
                long expectedSize = metadata.optLong(FILE_SIZE, actualSize);
                if (!metadata.has(FILE_REQUEST_ID)) {
                    return null;
                }
                if (!metadata.has(FILE_CREATE_TS)) {
                    return null;
                }
                if (!file.isFile()) {
                    return null;
                }
                if (expectedSize <= 0) {
                    return null;
                }
                if (actualSize != expectedSize) {
                    return null;
                }
                if (createTs <= 0) {
                    return null;
                }
                if (!verifyChecksums || TextUtils.equals(key, Md5Utils.fileMd5(file))) {
                    return new CacheRecord(key, metadata.optString(FILE_REQUEST_ID), createTs, defaultFormat(metadata.optString(FILE_FORMAT, FORMAT_JPEG)), expectedSize, file);
                }
                return null;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @VersionInfo(value = {0, 1, 152, 936})
    static final class CacheRecord {
        public final String key;
        public final File file;
        public final String format;
        public final long fileSize;
        public final long createTs;
        public final String requestId;

        public CacheRecord(String key, String requestId, long createTs, String format, long fileSize, File file) {
            this.key = key;
            this.requestId = requestId;
            this.createTs = createTs;
            this.format = format;
            this.fileSize = fileSize;
            this.file = file;
        }
    }

    // Wraps metadata through CypherUtil.encrypt. The wrapper's JSON text is returned only if it
    // reports CYPHER_VERSION and a non-empty message, so any non-null result passes isEncrypted
    // when parsed again.
    private String decryptMessage(JSONObject payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229090")) {
            return (String) ipChange.ipc$dispatch("229090", new Object[]{this, payload});
        }
        if (payload == null) {
            return null;
        }
        try {
            JSONObject plain = CypherUtil.encrypt(payload);
            if (plain != null && plain.optInt(KEY_CYPHER, 0) == CYPHER_VERSION) {
                if (!TextUtils.isEmpty(plain.optString(KEY_MESSAGE))) {
                    return plain.toString();
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    // Accepts either plain metadata JSON or an encrypted wrapper, whose message is decrypted and
    // parsed. Empty input, a failed decryption or malformed JSON gives null.
    private JSONObject parseMetadata(Object rawValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229094")) {
            return (JSONObject) ipChange.ipc$dispatch("229094", new Object[]{this, rawValue});
        }
        if (rawValue == null) {
            return null;
        }
        String content = String.valueOf(rawValue);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(content);
            // Plain metadata is returned as parsed; storeMetadata later rewrites it in encrypted
            // form.
            if (isEncrypted(object)) {
                String plain = CypherUtil.decrypt(object.optString(KEY_MESSAGE));
                if (TextUtils.isEmpty(plain)) {
                    return null;
                }
                object = new JSONObject(plain);
            }
            return object;
        } catch (Throwable e) {
            return null;
        }
    }

    private boolean isEncrypted(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228995")) {
            return ((Boolean) ipChange.ipc$dispatch("228995", new Object[]{this, object})).booleanValue();
        }
        return object != null && object.optInt(KEY_CYPHER, 0) == CYPHER_VERSION && !TextUtils.isEmpty(object.optString(KEY_MESSAGE));
    }

    // Rewrites plain-text metadata in encrypted form; already encrypted values are left alone
    private void storeMetadata(MetaStore store, String key, Object rawValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229096")) {
            ipChange.ipc$dispatch("229096", new Object[]{this, store, key, rawValue});
        } else if (store != null && !TextUtils.isEmpty(key) && rawValue != null) {
            try {
                JSONObject object = new JSONObject(String.valueOf(rawValue));
                if (!isEncrypted(object)) {
                    // If encryption fails, the plain value stays as it is and remains readable by
                    // parseMetadata.
                    String encrypted = decryptMessage(object);
                    if (!TextUtils.isEmpty(encrypted)) {
                        store.put(key, encrypted);
                        store.commit();
                    } else {
                        return;
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    // Handles entries readEntry rejected: deletes the file if it is a regular file. When a store
    // is present, it also removes and commits the metadata, ignoring store errors.
    private void discardEntry(MetaStore store, String key, File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229097")) {
            ipChange.ipc$dispatch("229097", new Object[]{this, store, key, file});
            return;
        }
        deleteFileSafely(file);
        if (store != null && key != null) {
            try {
                store.remove(key);
                store.commit();
            } catch (Throwable e) {
            }
        }
    }

    // Deletes leftover temp files and files without a metadata entry
    private void deleteOrphans(Set<String> liveKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229100")) {
            ipChange.ipc$dispatch("229100", new Object[]{this, liveKeys});
            return;
        }
        try {
            File dir = this.storage.getCacheDir();
            if (dir == null) {
                return;
            }
            File[] files = dir.listFiles();
            if (files != null) {
                if (files.length != 0) {
                    // A null set means no live keys, so every regular file in the directory is
                    // deleted.
                    if (liveKeys == null) {
                        liveKeys = new HashSet<>();
                    }
                    for (File file : files) {
                        // Subdirectories are left alone.
                        if (file != null && file.isFile()) {
                            String name = file.getName();
                            // Live keys are 32 hex characters and never end in .tmp, so temp files
                            // are always treated as leftovers here.
                            if (name.endsWith(".tmp") || !liveKeys.contains(name)) {
                                deleteFileSafely(file);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    // A valid key is 32 lowercase hex characters
    private boolean isValidKey(String key) {
        // Example: a 32-character key containing 'A' or 'g' fails, as does any 31-character key.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229002")) {
            return ((Boolean) ipChange.ipc$dispatch("229002", new Object[]{this, key})).booleanValue();
        } else if (key == null || key.length() != 32) {
            return false;
        } else {
            for (int i = 0; i < key.length(); i++) {
                char c = key.charAt(i);
                if ((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
                    return false;
                }
            }
            return true;
        }
    }

    // A null or empty format becomes jpeg.
    private String defaultFormat(String format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228980")) {
            return (String) ipChange.ipc$dispatch("228980", new Object[]{this, format});
        }
        return TextUtils.isEmpty(format) ? FORMAT_JPEG : format;
    }

    // Returns true when nothing is left to delete: a null file or a path that does not exist. An
    // existing directory returns false.
    private boolean deleteFileSafely(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229101")) {
            return ((Boolean) ipChange.ipc$dispatch("229101", new Object[]{this, file})).booleanValue();
        }
        try {
            if (file != null) {
                if (file.isFile()) {
                    return this.storage.deleteFile(file);
                }
            }
            return file == null || !file.exists();
        } catch (Throwable e) {
            return false;
        }
    }
}
