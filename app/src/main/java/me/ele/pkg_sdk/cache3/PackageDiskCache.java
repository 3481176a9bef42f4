/*
 * Stores strings, byte arrays and files as single-value entries of a DiskLruCache2 kept in a
 * directory that the nested CacheConfig picks from external or internal cache storage.
 * initDiskCache must run once to open the cache and to release readers: contains, getString and
 * getBytes block on lock until initializing turns false, while the write methods and remove just
 * fail when no cache is open. Reads compare the length of what they read with the stored entry
 * length and evict entries that do not match. clear deletes everything and reopens; close drops
 * the cache so a later initDiskCache can reopen it. Each method first asks AndroidInstantRuntime
 * whether to hand the call to $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.pkg_sdk.cache3;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import me.ele.pkg_sdk.cache2.DiskLruCache2;
import me.ele.pkg_sdk.util.PkgLog;

/**
 * Every public method shares one pattern: when AndroidInstantRuntime.support returns true for the
 * method's id string, the receiver and arguments go to $ipChange.ipc$dispatch and its result is
 * cast back; otherwise the local body runs.
 */
public class PackageDiskCache implements PackageCache {
    private static transient IpChange $ipChange;
    /**
     * Each entry holds exactly one value, so every editor and snapshot access uses slot 0.
     */
    private final static int VALUE_INDEX = 0;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, used by CacheConfig until a positive size is set.
     */
    private static final int DEFAULT_MAX_SIZE = 10 * 1024 * 1024;
    private static final String TAG = "PackageCacheDiskLru";
    /**
     * Monitor for initializing, for the open and close of diskLruCache, and for every cache read
     * and write except remove.
     */
    private final Object lock = new Object();

    private final CacheConfig cacheConfig;
    /**
     * Volatile because contains reads it outside the lock after waiting; it is null before
     * initDiskCache, after close, after a failed open, or when free space is too small.
     */
    private volatile DiskLruCache2 diskLruCache;
    /**
     * Starts true so that readers called before initDiskCache block; only changed while holding
     * lock.
     */
    private boolean initializing = true;

    public PackageDiskCache(Context context, String name, int maxSize) {
        cacheConfig = new CacheConfig(context, name);
        // Goes through CacheConfig.setMaxSize, so zero or a negative maxSize keeps the 10 MiB
        // default.
        setMaxSize(maxSize);
    }

    public void setMaxSize(int maxSize) {
        if (AndroidInstantRuntime.support($ipChange, "113189")) {
            $ipChange.ipc$dispatch("113189", new Object[]{this, Integer.valueOf(maxSize)});
        } else if (cacheConfig != null) {
            cacheConfig.setMaxSize(maxSize);
        }
    }

    @Override
    public void initDiskCache() {
        // Reentrant: clear calls this while already holding lock.
        if (!AndroidInstantRuntime.support($ipChange, "113155")) {
            synchronized (lock) {
                // Opens only when no cache exists or the old one is closed, so repeated calls
                // leave an open cache alone.
                if (diskLruCache == null || diskLruCache.isClosed()) {
                    File directory = cacheConfig.directory;
                    if (directory != null) {
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        // Opens only if the free space is strictly larger than maxSize; with the
                        // default 10,485,760 bytes, a volume with exactly that much free leaves
                        // diskLruCache null and every later read returns null or false.
                        if (getUsableSpace(directory) > cacheConfig.maxSize) {
                            try {
                                diskLruCache = DiskLruCache2.open(directory, 1, 1, cacheConfig.maxSize);
                                PkgLog.logVerbose(TAG, "Disk cache initialized");
                            } catch (IOException e) {
                                // Clearing the directory makes every later initDiskCache skip
                                // opening, so one IOException disables the cache for this
                                // instance.
                                cacheConfig.directory = null;
                                PkgLog.logError(TAG, "initDiskCache - " + e);
                            }
                        }
                    }
                }
                // Runs whether or not the open worked, so waiting readers are always woken and
                // then see a null cache instead of blocking forever.
                initializing = false;
                lock.notifyAll();
            }
            return;
        }
        $ipChange.ipc$dispatch("113155", new Object[]{this});
    }

    @Override
    public synchronized boolean remove(String key) {
        if (!AndroidInstantRuntime.support($ipChange, "113185")) {
            if (diskLruCache != null && key != null) {
                try {
                    diskLruCache.remove(key);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return ((Boolean) $ipChange.ipc$dispatch("113185", new Object[]{this, key})).booleanValue();
    }

    @Override
    public boolean putString(String key, String value) {
        if (!AndroidInstantRuntime.support($ipChange, "113170")) {
            // Null key or value is rejected before any locking; an empty string is still written.
            if (value == null || key == null) {
                return false;
            }
            synchronized (lock) {
                if (diskLruCache != null) {
                    OutputStream out = null;
                    try {
                        // A null editor means the cache would not give an editor for this key, and
                        // the write is reported as failed.
                        DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(key);
                        if (editor == null) {
                            return false;
                        }
                        out = editor.newOutputStream(VALUE_INDEX);
                        // Uses the platform default charset, the same one getString relies on when
                        // it re-encodes the text to check its length.
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
                        outputStreamWriter.write(value);
                        // Flushing before commit pushes the buffered characters into the entry's
                        // stream so the committed entry holds the whole string.
                        outputStreamWriter.flush();
                        editor.commit();
                        outputStreamWriter.close();
                        out.close();
                        return true;
                    } catch (Exception e) {
                        PkgLog.logError(TAG, "addBitmapToCache - " + e);
                    } finally {
                        // Closes the stream again on every path, including an exception before
                        // commit; the second close after success is ignored.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
        }
        return ((Boolean) $ipChange.ipc$dispatch("113170", new Object[]{this, key, value})).booleanValue();
    }

    @Override
    public boolean contains(String key) {
        if (!AndroidInstantRuntime.support($ipChange, "113073")) {
            synchronized (lock) {
                // Looping guards against early wakeups; an interrupt is swallowed and the thread
                // simply waits again.
                while (initializing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (diskLruCache == null || TextUtils.isEmpty(key)) {
                return false;
            }
            synchronized (lock) {
                return diskLruCache.contains(key);
            }
        }
        return ((Boolean) $ipChange.ipc$dispatch("113073", new Object[]{this, key})).booleanValue();
    }

    @Override
    public String getString(String key) {
        if (!AndroidInstantRuntime.support($ipChange, "113117")) {
            synchronized (lock) {
                while (initializing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Stays -1 unless a snapshot is fully read, so the length check below can only
                // pass after a complete read.
                int byteSize = -1;
                String content = null;
                if (diskLruCache != null) {
                    InputStream in = null;
                    Reader reader = null;
                    try {
                        DiskLruCache2.DiskLruCacheSnapshot snapshot = diskLruCache.get(key);
                        if (snapshot != null) {
                            PkgLog.logWarning(TAG, "Disk cache hit");
                            in = snapshot.getInputStream(VALUE_INDEX);
                            if (in != null) {
                                reader = new InputStreamReader(in);
                                StringWriter stringWriter = new StringWriter();
                                // The stored length in bytes sizes the char buffer; an empty entry
                                // of length 0 gets 1024 chars instead of a zero-length array,
                                // which read would never fill.
                                int length = (int) snapshot.getLength(VALUE_INDEX);
                                int size = length > 0 ? length : 1024;
                                char[] data = new char[size];
                                int read;
                                while ((read = reader.read(data)) != -1) {
                                    stringWriter.write(data, 0, read);
                                }
                                reader.close();
                                content = stringWriter.toString();
                                // Records the byte length on disk, not the char count, for the
                                // check below.
                                byteSize = length;
                            }
                        }
                    } catch (IOException e) {
                        PkgLog.logError(TAG, "getBitmapFromDiskCache - " + e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                // content is non-null only when diskLruCache was open, so the remove below always
                // has a cache.
                if (content != null) {
                    // the content is only trusted when its size matches the stored entry length
                    byte[] bytes = content.getBytes();
                    // Example: "héllo" written as UTF-8 is 6 bytes on disk; it reads back as 5
                    // chars, re-encodes to 6 bytes, matches and is returned; a truncated entry
                    // gives fewer bytes and is evicted.
                    if (bytes != null && bytes.length == byteSize) {
                        PkgLog.logWarning(TAG, "succeeded to read the cache content");
                        return content;
                    }
                    try {
                        // Removes the mismatched entry so the next lookup misses instead of
                        // returning the same text again; failures here are ignored.
                        diskLruCache.remove(key);
                    } catch (Exception e) {
                    }
                    PkgLog.logError(TAG, "failed to get the right content with key: " + key);
                }
                // Also reached on a plain miss, on an IOException, or when no cache is open.
                return null;
            }
        } else {
            return (String) $ipChange.ipc$dispatch("113117", new Object[]{this, key});
        }
    }

    @Override
    public File putBytes(String key, byte[] value) {
        if (!AndroidInstantRuntime.support($ipChange, "113161")) {
            // Does not wait for initialization; with no open cache it returns null.
            if (value == null || key == null) {
                return null;
            }
            synchronized (lock) {
                if (diskLruCache != null) {
                    OutputStream out = null;
                    try {
                        DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(key);
                        if (editor == null) {
                            return null;
                        }
                        out = editor.newOutputStream(VALUE_INDEX);
                        out.write(value);
                        out.flush();
                        // Commit must happen before getCleanFile, whose file is the committed copy
                        // returned to the caller.
                        editor.commit();
                        out.close();
                        // The returned File points into the cache directory and remains valid only
                        // while the entry is not evicted or removed.
                        return editor.getCleanFile(VALUE_INDEX);
                    } catch (Exception e) {
                        PkgLog.logError(TAG, "addBitmapToCache - " + e);
                        return null;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    return null;
                }
            }
        } else {
            return (File) $ipChange.ipc$dispatch("113161", new Object[]{this, key, value});
        }
    }

    @Override
    public File putFile(String key, File value) {
        if (!AndroidInstantRuntime.support($ipChange, "113179")) {
            // A missing source file returns null before any editor is opened.
            if (value == null || !value.exists() || key == null) {
                return null;
            }
            synchronized (lock) {
                if (diskLruCache != null) {
                    try {
                        DiskLruCache2.DiskLruCacheEditor editor = diskLruCache.edit(key);
                        if (editor == null) {
                            return null;
                        }
                        File fp = editor.getDirtyFile(VALUE_INDEX);
                        // renameTo moves the file into the entry without copying; it can fail, for
                        // example across file systems, and then the data is copied instead.
                        if (!value.renameTo(fp)) {
                            // java.nio.file.Files is only present from API 26, so older devices
                            // copy through FileChannels.
                            if (Build.VERSION.SDK_INT >= 26) {
                                Files.copy(value.toPath(), fp.toPath());
                            } else {
                                FileChannel srcChannel = null;
                                FileChannel dstChannel = null;
                                try {
                                    srcChannel = new FileInputStream(value).getChannel();
                                    dstChannel = new FileOutputStream(fp).getChannel();
                                    // Copies the whole source size in one transferFrom call
                                    // starting at offset 0 of the target.
                                    dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                                } finally {
                                    if (srcChannel != null) {
                                        srcChannel.close();
                                    }
                                    if (dstChannel != null) {
                                        dstChannel.close();
                                    }
                                }
                            }
                            // Deletes the source only after a copy, so in both paths the caller's
                            // file no longer exists at its old path.
                            value.delete();
                        }
                        // Commit publishes the dirty file as the entry's clean file, which is
                        // returned.
                        editor.commit();
                        return editor.getCleanFile(VALUE_INDEX);
                    } catch (Exception e) {
                        PkgLog.logError(TAG, "addBitmapToCache - " + e);
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } else {
            return (File) $ipChange.ipc$dispatch("113179", new Object[]{this, key, value});
        }
    }

    @Override
    public byte[] getBytes(String key) {
        if (!AndroidInstantRuntime.support($ipChange, "113094")) {
            synchronized (lock) {
                while (initializing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Stays -1 until a snapshot is fully read, so a miss or an IOException cannot pass
                // the length check.
                int byteSize = -1;
                byte[] data = null;
                if (diskLruCache != null) {
                    InputStream in = null;
                    ByteArrayOutputStream out = null;
                    try {
                        DiskLruCache2.DiskLruCacheSnapshot snapshot = diskLruCache.get(key);
                        if (snapshot != null) {
                            PkgLog.logWarning(TAG, "Disk cache hit");
                            in = snapshot.getInputStream(VALUE_INDEX);
                            if (in != null) {
                                out = new ByteArrayOutputStream();
                                int length = (int) snapshot.getLength(VALUE_INDEX);
                                // An empty entry gets a 1024-byte buffer; reading yields 0 bytes,
                                // byteSize becomes 0, the lengths match and an empty array is
                                // returned.
                                int size = length > 0 ? length : 1024;
                                byte[] bytes = new byte[size];
                                int read;
                                while ((read = in.read(bytes)) != -1) {
                                    out.write(bytes, 0, read);
                                }
                                data = out.toByteArray();
                                byteSize = length;
                            }
                        }
                    } catch (IOException e) {
                        PkgLog.logError(TAG, "getBitmapFromDiskCache - " + e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                // Example: an entry stored as 2,048 bytes is returned only if exactly 2,048 bytes
                // were read; 1,500 bytes from a cut-off file fail the check.
                if (data != null && data.length == byteSize) {
                    PkgLog.logWarning(TAG, "succeeded to read the cache content");
                    return data;
                }
                // Reached on a miss as well as on a length mismatch; when diskLruCache is null the
                // call throws and the empty catch absorbs it.
                try {
                    diskLruCache.remove(key);
                } catch (Exception e) {
                }
                PkgLog.logError(TAG, "failed to get the right content with key: " + key);
                return null;
            }
        } else {
            return (byte[]) $ipChange.ipc$dispatch("113094", new Object[]{this, key});
        }
    }

    @Override
    public void clear() {
        if (!AndroidInstantRuntime.support($ipChange, "113083")) {
            // Does nothing when no cache is open or it is already closed.
            synchronized (lock) {
                if (diskLruCache != null && !diskLruCache.isClosed()) {
                    // Set first so that initDiskCache, which clears it again, is the step that
                    // releases waiting readers.
                    initializing = true;
                    try {
                        // Deletes the cache's files on disk, not just its entries in memory.
                        diskLruCache.delete();
                        PkgLog.logWarning(TAG, "Disk cache cleared");
                    } catch (IOException e) {
                        PkgLog.logError(TAG, "clearCache - " + e);
                    }
                    diskLruCache = null;
                    // Reopens in the same directory while still holding lock, so no reader sees
                    // the gap between delete and reopen.
                    initDiskCache();
                }
            }
            return;
        }
        $ipChange.ipc$dispatch("113083", new Object[]{this});
    }

    @Override
    public boolean flush() {
        if (!AndroidInstantRuntime.support($ipChange, "113090")) {
            synchronized (lock) {
                if (diskLruCache != null) {
                    try {
                        diskLruCache.flush();
                        PkgLog.logWarning(TAG, "Disk cache flushed");
                        return true;
                    } catch (IOException e) {
                        PkgLog.logError(TAG, "flush - " + e);
                        return false;
                    }
                }
                return false;
            }
        }
        return ((Boolean) $ipChange.ipc$dispatch("113090", new Object[]{this})).booleanValue();
    }

    public void close() {
        if (!AndroidInstantRuntime.support($ipChange, "113087")) {
            synchronized (lock) {
                if (diskLruCache != null) {
                    try {
                        if (!diskLruCache.isClosed()) {
                            diskLruCache.close();
                            // Nulling the field lets a later initDiskCache open a fresh cache;
                            // reads made before that return null or false because initializing
                            // stays false.
                            diskLruCache = null;
                            PkgLog.logWarning(TAG, "Disk cache closed");
                        }
                    } catch (IOException e) {
                        PkgLog.logError(TAG, "close - " + e);
                    }
                }
            }
            return;
        }
        $ipChange.ipc$dispatch("113087", new Object[]{this});
    }

    private long getUsableSpace(File path) {
        if (!AndroidInstantRuntime.support($ipChange, "113147")) {
            // A null path reports 0 free bytes, so the space check in initDiskCache fails and
            // nothing opens.
            return path == null ? 0 : path.getUsableSpace();
        }
        return ((Long) $ipChange.ipc$dispatch("113147", new Object[]{this, path})).longValue();
    }

    /**
     * Holds the cache location and size limit; directory is also cleared by initDiskCache after a
     * failed open.
     */
    public static class CacheConfig {
        private static transient IpChange $ipChange;

        public File directory;

        public int maxSize = PackageDiskCache.DEFAULT_MAX_SIZE;

        public CacheConfig(Context context, String uniqueName) {
            this.directory = getDiskCacheDir(context, uniqueName);
        }

        public void setMaxSize(int maxSize) {
            if (!AndroidInstantRuntime.support($ipChange, "113215")) {
                // Zero or negative sizes are ignored, so the earlier value, 10 MiB at first, stays
                // in effect.
                if (maxSize > 0) {
                    this.maxSize = maxSize;
                }
            } else {
                $ipChange.ipc$dispatch("113215", new Object[]{this, Integer.valueOf(maxSize)});
            }
        }

        public static File getDiskCacheDir(Context context, String uniqueName) {
            if (AndroidInstantRuntime.support($ipChange, "113204")) {
                return (File) $ipChange.ipc$dispatch("113204", new Object[]{context, uniqueName});
            }
            // Mounted external storage uses the external cache dir; unmounted and removable uses
            // the internal cache dir; unmounted and not removable still resolves the external
            // cache dir.
            String cachePath = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? hasRemovableStorage() ? context.getCacheDir().getPath() : resolveExternalCacheDir(context).getPath() : resolveExternalCacheDir(context).getPath();
            // uniqueName becomes a subfolder, so caches built with different names keep separate
            // directories.
            return new File(cachePath + File.separator + uniqueName);
        }

        static File resolveExternalCacheDir(Context context) {
            if (AndroidInstantRuntime.support($ipChange, "113208")) {
                return (File) $ipChange.ipc$dispatch("113208", new Object[]{context});
            }
            File appCacheDir = null;
            if (Build.VERSION.SDK_INT >= 8) {
                // getExternalCacheDir can return null, for example when shared storage is not
                // available.
                appCacheDir = context.getExternalCacheDir();
            }
            if (appCacheDir == null) {
                // Fallback builds the same app-specific cache path by hand under the external
                // storage root.
                return new File(Environment.getExternalStorageDirectory().getPath() + ("/Android/data/" + context.getPackageName() + "/cache/"));
            }
            return appCacheDir;
        }

        static boolean hasRemovableStorage() {
            if (!AndroidInstantRuntime.support($ipChange, "113212")) {
                return Environment.isExternalStorageRemovable();
            }
            return ((Boolean) $ipChange.ipc$dispatch("113212", new Object[0])).booleanValue();
        }
    }
}
